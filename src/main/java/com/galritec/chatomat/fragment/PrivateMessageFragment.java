/*
 * Shows the user's private chat list. Pages of chat list items are read from the local SQLite
 * ChatDatabase into the static chatListItems list, which backs the RecyclerView adapter. Profile
 * info for those items (name, thumbnail, verified flag, online status) is then refreshed from the
 * server in batches of 20. onCreateView registers ten socket listeners that post their work to the
 * UI thread, and onDestroyView removes the same listener instances. Two scroll listeners drive
 * paging: one loads the next 40 rows from SQLite near the bottom of the list, and the other
 * requests profile info past listUpdateOffset. Offline messages fetched from the server, and
 * messages passed to savePvMessageInSqlite, are stored, moved to the top of the list, counted in
 * the unread badge and may raise a notification.
 */
package com.galritec.chatomat.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import logging.ErrorLogger;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.dispatch.MessageAdRunnable;
import app.dispatch.PageRunnable;
import app.dispatch.PrivateMessageTaskRunnable;
import app.dispatch.RequestParseRunnable;
import app.dispatch.ResultDispatchRunnable;
import app.runnables.OnlineStatusRunnable;
import app.util.AppInitializer;
import app.util.AppUtils;

import com.applovin.exoplayer2.b.f0_2;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.ChatroomOrOnlineStatusRunnable;
import com.galritec.chatomat.activity.FriendListActivity;
import com.galritec.chatomat.activity.ForwardingEventCallback;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PasswordToggleClickListener;
import com.galritec.chatomat.activity.PrivateEventTask;
import com.galritec.chatomat.adapter.ChatListAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.SpeedyLinearLayoutManager;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.OfflinePvMessages;
import com.galritec.chatomat.model.PrivateMessage;
import com.galritec.chatomat.model.UsersInformationList;
import com.galritec.chatomat.notification.NotificationReceiver;

import account.AccountLogout;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateMessageFragment extends Fragment {
    /**
     * Host activity captured in onAttach and cleared in onDetach; onCreateView prefers it over
     * requireActivity() when choosing the context.
     */
    private FragmentActivity activityContext;

    /**
     * PendingIntent flags for notification intents, chosen once per view in onCreateView by API
     * level.
     */
    public int pendingFlags;
    public Context context = null;
    /**
     * Static, so it holds the empty-state view of whichever instance ran onCreateView last, and
     * code that never sees the instance can reach it.
     */
    public static LinearLayout messageListEmptyState;
    /**
     * Static list shared with the adapter, which is built on this same reference, so changes only
     * appear after a notify call. onCreateView and loadChatListFromSqlite empty it.
     */
    public static List<ChatListItem> chatListItems = new ArrayList<>();
    public SwipeRefreshLayout privateFragmentSwipeRefresh;
    public ChatDatabase messageDataBaseHelper = null;
    public static ChatListAdapter adapter;
    /**
     * Set once a SQLite page returns fewer than CHAT_LIST_ITEM_LIMIT rows, which stops loadMore;
     * loadChatListFromSqlite sets it back to false.
     */
    public boolean chatListIsEnded;
    public static final int CHAT_LIST_ITEM_LIMIT = 40;
    /**
     * Row offset of the last SQLite page read. It grows by 40 per loadMore and by 1 when a new
     * item is put at the top, and a failed loadMore rolls it back.
     */
    public static int listItemOffset = 0;
    public static final int CHAT_LIST_UPDATE_LIMIT = 20;
    /**
     * Index of the first list item whose profile info has not yet been refreshed; items before it
     * have been refreshed. It advances by the count handled in each batch response.
     */
    public static int listUpdateOffset = 0;
    /**
     * Guard so only one batch profile request runs at a time. The scroll listener sets it before
     * the request, and both callbacks clear it.
     */
    public Boolean isUpdating = false;
    public Socket mSocket;
    public NotificationManagerCompat notificationManagerCompat;
    public FrameLayout progressBar;
    public RecyclerView chatListRV;
    public Button friendListBtn;

    public PrivateMessageFragment() {
        chatListIsEnded = false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity.
        this.activityContext = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is applied before inflating, so resource strings resolve in App.language.
        AppInitializer.setLocale(getContext(), App.language);
        View chatApp = inflater.inflate(R.layout.fragment_private_messages, container, false);
        // A new view starts with an empty list, so onResume sees size 0 and loads from SQLite and
        // the server.
        chatListItems.clear();
        if (activityContext != null) {
            context = activityContext;
        } else
            context = requireActivity();

        // Assumes the Application object is App, which owns the shared socket.
        App app = (App) requireActivity().getApplication();
        mSocket = app.getSocket();
        // Each listener is a final field, so the instance passed to on() here is the same one
        // removed by off() in onDestroyView.
        mSocket.on("private message", onNewPvMessage);
        mSocket.on("private file message", onNewPvFileMessage);
        mSocket.on("seen pv messages", onSeenPvMessages);
        mSocket.on("typing", onUserIsTyping);
        mSocket.on("userjoined", onUserJoined);
        mSocket.on("userleft", onUserLeft);
        mSocket.on("mejoined", onMeJoined);
        mSocket.on("friend request applied", onFriendRequestApplied);
        mSocket.on("friendship removed", onFriendshipRemoved);
        mSocket.on("close chat", onCloseChatEvent);

        // FLAG_IMMUTABLE was added in API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= 23) {
            pendingFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        progressBar = chatApp.findViewById(R.id.progressBar);
        chatListRV = chatApp.findViewById(R.id.chatListRV);
        messageListEmptyState = chatApp.findViewById(R.id.messageListEmptyState);
        privateFragmentSwipeRefresh = chatApp.findViewById(R.id.privateFragment_swipe_refresh);
        friendListBtn = chatApp.findViewById(R.id.friendListBtn);

        chatListRV.setHasFixedSize(true);
        // The scroll listeners cast the layout manager to SpeedyLinearLayoutManager, so this type
        // must stay in sync with them.
        chatListRV.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // A new adapter over the same static list replaces any adapter left by an earlier view.
        adapter = new ChatListAdapter(context, chatListItems);
        chatListRV.setAdapter(adapter);
        // Stays visible until a load or an incoming message adds at least one item.
        messageListEmptyState.setVisibility(View.VISIBLE);

        friendListBtn.setOnClickListener(new PasswordToggleClickListener(this, 3));

        // Installs the pull-to-refresh handler and the two scroll listeners; none of them loads
        // data until refresh or scrolling happens.
        onSwipeRefresh();
        initLoadElementScrollListener();
        initUpdateInformationScrollListener();

        return chatApp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each off() call needs the exact listener instance given to on(), or that handler would
        // stay on the shared socket after the view is gone.
        mSocket.off("private message", onNewPvMessage);
        mSocket.off("private file message", onNewPvFileMessage);
        mSocket.off("seen pv messages", onSeenPvMessages);
        mSocket.off("typing", onUserIsTyping);
        mSocket.off("userjoined", onUserJoined);
        mSocket.off("userleft", onUserLeft);
        mSocket.off("mejoined", onMeJoined);
        mSocket.off("friend request applied", onFriendRequestApplied);
        mSocket.off("friendship removed", onFriendshipRemoved);
        mSocket.off("close chat", onCloseChatEvent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flat app bar at the top of the list and raised to 50 otherwise, the same rule the paging
        // scroll listener applies while scrolling.
        MainActivity.mainAppBarLayout.setElevation(chatListRV.computeVerticalScrollOffset() == 0 ? 0 : 50);

        // Socket events may have changed the static list while the fragment was paused, so the
        // whole adapter is refreshed.
        adapter.notifyDataSetChanged();

        App.hideKeyboard(requireActivity(), requireActivity().getCurrentFocus());

        // Data is reloaded only when the list is empty, as after onCreateView. Later resumes keep
        // the current list and offsets.
        if (chatListItems.size() == 0) {
            loadChatListFromSqlite();
            loadNewPvMessagesFromServerDB();
        }
    }

    /**
     * Sends the friend ids at indices listUpdateOffset up to listUpdateOffset+20 (exclusive,
     * capped at the list size) in one request. The callback copies the matching server data back
     * into those items. Example: with offset 20 and 35 items, indices 20..34 send 15 ids, and the
     * offset then moves to 35.
     */
    private void getChatListItemsProfileInfo() {
        ArrayList<String> idList = new ArrayList<>();
        // end is fixed when the request is made. The callback reuses it and checks each index
        // against the current size, because the list may shrink before the response arrives.
        int end = Math.min(chatListItems.size(), listUpdateOffset + CHAT_LIST_UPDATE_LIMIT);
        for (int i = listUpdateOffset; i < end; i++) {
            idList.add(chatListItems.get(i).getFriendId());
        }
        @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"}) Call<List<Friend>> call =
                RetrofitProvider.getRetrofit(context).create(ChatService.class).getUsersInformation(new UsersInformationList(idList));
        call.enqueue(new Callback<List<Friend>>() {
            @Override
            public void onResponse(Call<List<Friend>> call, Response<List<Friend>> response) {
                // Cleared first, so the next scroll can start another batch whatever the outcome
                // of this one.
                isUpdating = false;
                // The response may arrive after the fragment has left its activity; then nothing
                // is touched.
                if (isAdded()) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                chatListRV.setVisibility(View.VISIBLE);
                                ArrayList<ChatListItem> removeFriendItem = new ArrayList<>();
                                int count = 0;
                                for (int i = listUpdateOffset; i < end; i++) {
                                    if (i < chatListItems.size()) {
                                        boolean removeFriend = true;
                                        // Linear search of the response for each item, so a batch
                                        // of 20 costs up to 20×20 id comparisons.
                                        for (int j = 0; j < response.body().size(); j++) {
                                            if (chatListItems.get(i).getFriendId().equals(response.body().get(j).getId())) {
                                                removeFriend = false;
                                                chatListItems.get(i).setThumbImageUrl(response.body().get(j).getThumbImageUrl());
                                                // A friend counts as online when the server returns
                                                // a non-null socket id.
                                                chatListItems.get(i).setOnlineStatusVisibility(response.body().get(j).getSocketId() != null);
                                                chatListItems.get(i).setName(response.body().get(j).getName());
                                                chatListItems.get(i).setVerified(response.body().get(j).getVerified());
                                                // Persists the refreshed name, thumbnail and status,
                                                // so the next SQLite load shows them before the
                                                // server answers.
                                                new ChatDatabase(context).updateChatListInfo(chatListItems.get(i));
                                                break;
                                            }
                                        }
                                        if (removeFriend) {
                                            removeFriendItem.add(chatListItems.get(i));
                                        }
                                        count++;
                                    }
                                }
                                // Only indices still inside the list count. If the list shrank
                                // from 35 to 30 items, the range 20..34 adds 10 and the offset
                                // becomes 30.
                                listUpdateOffset += count;
                                isUpdating = false;
                                if (adapter == null) {
                                    adapter = new ChatListAdapter(context, chatListItems);
                                    chatListRV.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                if (chatListItems.isEmpty()) {
                                    messageListEmptyState.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // On an HTTP error the offset is not advanced, so a later scroll
                            // requests the same range again.
                            chatListRV.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception error) {
                        ErrorLogger.log(context, "catch", "privateMessageFragment", "checkUserInfo", error.getMessage());
                        error.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Friend>> call, Throwable t) {
                // The offset is left unchanged, so the same batch is retried when scrolling next
                // meets the threshold.
                isUpdating = false;
                chatListRV.setVisibility(View.VISIBLE);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void getOneChatListItemProfileInfo(String userId) {
        ArrayList<String> idList = new ArrayList<>();
        idList.add(userId);
        Call<List<Friend>> call =
                RetrofitProvider.getRetrofit(context).create(ChatService.class).getUsersInformation(new UsersInformationList(idList));
        call.enqueue(new Callback<List<Friend>>() {
            @Override
            public void onResponse(Call<List<Friend>> call, Response<List<Friend>> response) {
                // The adapter is notified on any successful response while attached, even when the
                // body is empty.
                if (isAdded() && response.isSuccessful()) {
                    if (response.body() != null && response.body().size() > 0) {
                        for (int i = 0; i < (chatListItems.size()); i++) {
                            for (int j = 0; j < response.body().size(); j++) {
                                if (chatListItems.get(i).getFriendId().equals(response.body().get(j).getId())) {
                                    chatListItems.get(i).setThumbImageUrl(response.body().get(j).getThumbImageUrl());
                                    chatListItems.get(i).setOnlineStatusVisibility(response.body().get(j).getSocketId() != null);
                                    chatListItems.get(i).setName(response.body().get(j).getName());
                                    chatListItems.get(i).setVerified(response.body().get(j).getVerified());
                                    break;
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Friend>> call, Throwable ignored) {

            }
        });
    }

    /**
     * Loads the next SQLite page once the last visible row is within 11 of the end. For example,
     * with 40 items this happens when position 29 becomes visible, and it can fire again on each
     * later scroll event until more rows arrive or the list ends.
     */
    private void initLoadElementScrollListener() {
        chatListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (SpeedyLinearLayoutManager) recyclerView.getLayoutManager();
                // canScrollVertically(-1) is true whenever the list is not at its top, which
                // raises the app bar.
                if (chatListRV.canScrollVertically(-1))
                    MainActivity.mainAppBarLayout.setElevation(50);
                else
                    MainActivity.mainAppBarLayout.setElevation(0);

                if (!chatListIsEnded && chatListItems.size() != 0 && linearLayoutManager != null &&
                        linearLayoutManager.findLastVisibleItemPosition() >= chatListItems.size() - 11)
                    loadMore();
            }
        });
    }

    /**
     * Starts a profile batch once the last visible row reaches listUpdateOffset - 6. For example,
     * with offset 20 this happens at position 14. The batch only starts if unrefreshed items
     * remain and no batch is running.
     */
    private void initUpdateInformationScrollListener() {
        chatListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager llm = (SpeedyLinearLayoutManager) recyclerView.getLayoutManager();
                if (chatListItems.size() > listUpdateOffset && chatListItems.size() != 0 && !isUpdating && llm != null &&
                        llm.findLastVisibleItemPosition() >= listUpdateOffset - 6) {
                    // Set before the request, so the next scroll events do not send the same batch
                    // while this one is in flight.
                    isUpdating = true;
                    getChatListItemsProfileInfo();
                }
            }
        });
    }

    /**
     * The socket calls listeners off the UI thread, so each event is posted through runOnUiThread
     * with this fragment and the raw args.
     */
    private final Emitter.Listener onSeenPvMessages = args -> requireActivity().runOnUiThread(new PrivateEventTask(args, 2, this));

    /**
     * Reads seenerUserId from the event's JSON and passes that friend to markMessagesRead in
     * SQLite, unless that friend's chat is the one currently open
     * (AccountLogout.openChatFriendId). Invalid JSON is ignored.
     */
    private void handleSeenMessage(final Object[] args) {
        try {
            if (!AppUtils.isValidJson(args[0].toString())) {
                return;
            }
            JSONObject data = (JSONObject) args[0];
            String friendId = data.getString("seenerUserId");
            if (!friendId.equals(AccountLogout.openChatFriendId)) {
                new ChatDatabase(context).markMessagesRead(friendId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the typing indicator on the typer's chat item for 2 seconds. A new event from the same
     * friend cancels the running timer and starts the 2 seconds again.
     */
    private void showTyping(final Object[] args) {
        try {
            // The server sends the typer's user id itself, as PrivateChatActivity reads it.
            String typerUserId = String.valueOf(args[0]);
            // Only the first item with this friend id gets the indicator, after which the method
            // returns.
            for (ChatListItem item : chatListItems) {
                if (typerUserId.equals(item.getFriendId())) {
                    if (item.getIsTypingCountDownTimer() != null) {
                        item.getIsTypingCountDownTimer().cancel();
                    }
                    item.setTypingVisibility(true);
                    item.setIsTypingCountDownTimer(new TypingIndicatorTimer(item).start());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final Emitter.Listener onUserIsTyping = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // requireActivity() throws IllegalStateException if an event arrives while the
            // fragment has no host.
            requireActivity().runOnUiThread(() -> showTyping(args));
        }
    };

    private final Emitter.Listener onUserJoined = args -> requireActivity().runOnUiThread(new OnlineStatusRunnable(args));

    /**
     * Posts PageRunnable with kind 3 and this fragment to the UI thread; args is not passed on.
     */
    private void postUserJoined(Object[] args) {
        requireActivity().runOnUiThread(new PageRunnable(this, 3));
    }

    private final Emitter.Listener onUserLeft = args -> requireActivity().runOnUiThread(new ChatroomOrOnlineStatusRunnable(args, 1));

    private final Emitter.Listener onMeJoined = new ForwardingEventCallback(this, 1);

    /**
     * Stores the socket's current id in App.socketId, then rebuilds the list from the first SQLite
     * page, which also resets both paging offsets.
     */
    private void syncSocketAndLoadChats() {
        App.socketId = mSocket.id();
        loadChatListFromSqlite();
    }

    private final Emitter.Listener onFriendshipRemoved = new ExFriendListener(this) {
        @Override
        public void call(Object... args) {
            requireActivity().runOnUiThread(new MessageAdRunnable(2, this, args));
        }
    };

    private final Emitter.Listener onFriendRequestApplied = new PvRequestListener(this) {
        @Override
        public void call(Object... args) {
            requireActivity().runOnUiThread(new RequestParseRunnable(1, this, args));
        }
    };

    private final Emitter.Listener onCloseChatEvent = new PrivateMessageListener(this) {
        @Override
        public void call(Object... args) {
            requireActivity().runOnUiThread(new ResultDispatchRunnable(2, this, args));
        }
    };

    /**
     * Opens FriendListActivity from the fragment's context.
     */
    private void startFriendListScreen(View view) {
        Intent friendListScreen = new Intent(context, FriendListActivity.class);
        startActivity(friendListScreen);
    }

    /**
     * Rebuilds the list from SQLite page 0 (40 rows), resets paging, recomputes the unread badge
     * from the database, and then starts the first profile batch if any rows were found.
     */
    private void loadChatListFromSqlite() {

        chatListItems.clear();
        // The list is rebuilt from the first page, so both paging offsets start over at 0 and
        // paging is allowed again.
        listItemOffset = 0;
        listUpdateOffset = 0;
        chatListIsEnded = false;

        try {
            ChatDatabase messageDatabase = new ChatDatabase(context);
            ArrayList<ChatListItem> tempChatListItems = messageDatabase.getChatListPage(context, CHAT_LIST_ITEM_LIMIT, listItemOffset);
            chatListItems.addAll(tempChatListItems);

            // The adapter is only null before onCreateView has built one; otherwise the shared
            // list is already attached.
            if (adapter == null) {
                adapter = new ChatListAdapter(context, chatListItems);
                chatListRV.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Reset before the query, so if getUnreadChatCount throws, the badge keeps 0 and does
            // not carry the old value.
            AccountLogout.unreadCount = 0;
            AccountLogout.unreadCount = messageDatabase.getUnreadChatCount(context);
            AccountLogout.updateBadge(context);

            if (chatListItems.size() > 0) {
                messageListEmptyState.setVisibility(View.INVISIBLE);
                // listUpdateOffset was just reset to 0, so this refreshes items 0..19.
                getChatListItemsProfileInfo();
            } else {
                // An empty result keeps the empty-state view shown; the list is only made visible.
                chatListRV.setVisibility(View.VISIBLE);
            }
        } catch (Exception error) {
            ErrorLogger.log(context, "catch", "privateMessageFragment", "loadChatListFromSqlite", error.getMessage());
            error.printStackTrace();
        }
    }

    /**
     * Appends the next SQLite page. The offset is advanced before the read, so after the first
     * load (offset 0) this reads rows 40..79 and leaves the offset at 40. A page shorter than 40
     * marks the end.
     */
    private void loadMore() {
        int currentOffset = 0;

        try {
            int listSize = chatListItems.size();
            currentOffset = listItemOffset;
            listItemOffset += CHAT_LIST_ITEM_LIMIT;

            ChatDatabase messageDatabase = new ChatDatabase(context);
            // Copied into a new list, so addAll below does not depend on the list the database
            // returns.
            ArrayList<ChatListItem> tempChatListItems = new ArrayList<>(messageDatabase.getChatListPage(context, CHAT_LIST_ITEM_LIMIT, listItemOffset));

            if (tempChatListItems.size() < CHAT_LIST_ITEM_LIMIT) {
                chatListIsEnded = true;
            }

            chatListItems.addAll(tempChatListItems);
            if (chatListItems.size() > 0) {
                messageListEmptyState.setVisibility(View.INVISIBLE);
            }

            int newMessageCount = chatListItems.size() - listSize;
            // Only the appended range is announced, so existing rows keep their positions; a count
            // of 0 inserts nothing.
            adapter.notifyItemRangeInserted(listSize, newMessageCount);
        } catch (Exception error) {
            // The offset is undone only if it was already advanced, so the failed page is
            // requested again on the next scroll.
            if (currentOffset < listItemOffset) {
                listItemOffset -= CHAT_LIST_ITEM_LIMIT;
            }

            error.printStackTrace();
        }
    }

    /**
     * Fetches private messages the server holds for this user and saves each one through
     * savePvMessageInSqlite. It collects their object ids and acknowledges them in one socket
     * emit. A status 200 reply calls this method again, so fetching repeats until the server
     * returns an empty list, which hides the progress bar.
     */
    private void loadNewPvMessagesFromServerDB() {
        try {
            // Created outside the callback, so the ids of every message in this response end up in
            // one ack.
            JSONArray objectIds = new JSONArray();
            Call<OfflinePvMessages> call =
                    RetrofitProvider.getRetrofit(context).create(ChatService.class).getNewPvMessages();
            call.enqueue(new Callback<OfflinePvMessages>() {
                @Override
                public void onResponse(Call<OfflinePvMessages> call, Response<OfflinePvMessages> response) {
                    if (isAdded()) {
                        if (response.isSuccessful() && response.body() != null && response.body().getPvMessages().size() > 0) {
                            for (PrivateMessage pvMessage : response.body().getPvMessages()) {
                                String objectId = pvMessage.getObjectId();
                                objectIds.put(objectId);
                                String senderId = pvMessage.getSenderId();
                                String receiverId = pvMessage.getReceiverId();
                                String senderName = pvMessage.getSenderName();
                                int messageReplyStatus = pvMessage.getMessageReplyStatus();

                                int messageType = pvMessage.getMessageType();
                                String messageText = pvMessage.getMessage();
                                // Message types 2, 7 and 8 are stored with a localized alert
                                // string in place of their text, so the chat list preview shows
                                // that string.
                                if (messageType == 2) {
                                    messageText = context.getString(R.string.im_letter_message_alert);
                                } else if (messageType == 7) {
                                    messageText = context.getString(R.string.voice_message_alert);
                                } else if (messageType == 8) {
                                    messageText = context.getString(R.string.gif_message_alert);
                                }

                                Boolean isVerified = pvMessage.getVerified();

                                String repliedMessageId = null;
                                String replyName = null;
                                String replyMessage = null;
                                String repliedUserId = null;
                                // Reply fields are read only when messageReplyStatus is 1;
                                // otherwise they stay null in the stored message.
                                if (messageReplyStatus == 1) {
                                    replyName = pvMessage.getReplyName();
                                    replyMessage = pvMessage.getReplyMessage();
                                    repliedMessageId = pvMessage.getRepliedMessageId();
                                    repliedUserId = pvMessage.getRepliedUserId();
                                }
                                int senderSex = pvMessage.getSenderSex();

                                String imageUrl = pvMessage.getImageUrl();
                                String thumbImageUrl = pvMessage.getThumbImageUrl();

                                long timestamp = pvMessage.getTimestamp();
                                // Formats the server timestamp (milliseconds) as hour:minute,
                                // 24-hour, in the device's default time zone.
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat checkOutTimeFormat = new SimpleDateFormat("HH:mm");
                                String sentTime = checkOutTimeFormat.format(new Date(timestamp));

                                String fileName = "";
                                String privateUploadImageUrl = pvMessage.getPrivateMediaUrl();
                                // A file name is derived only when a private media URL is present;
                                // otherwise it stays empty.
                                if (privateUploadImageUrl != null && !privateUploadImageUrl.equals("")) {
                                    fileName = AppUtils.getFileName(privateUploadImageUrl);
                                }
                                String privateThumbImageUrl = pvMessage.getPrivateThumbImageUrl();

                                int duration = pvMessage.getPrivateVoiceDuration();

                                PrivateMessage newMessage = new PrivateMessage("", objectId, senderId, receiverId, senderId, receiverId,
                                        senderName, App.userName, senderName, messageText, timestamp, sentTime, imageUrl, thumbImageUrl,
                                        fileName, privateThumbImageUrl, privateUploadImageUrl, duration, messageType, -1,
                                        messageReplyStatus, repliedMessageId, replyName, replyMessage, repliedUserId, senderSex, 0);

                                // Saved in the order the server sent them, so the last message
                                // ends up at the top of the list.
                                savePvMessageInSqlite(newMessage, isVerified);
                            }
                            // Sent only after every message in this response has been saved
                            // locally.
                            sendMessageAckToServer(objectIds);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                    }
                }

                @Override
                public void onFailure(Call<OfflinePvMessages> call, Throwable t) {
                    if (isAdded()) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void onSwipeRefresh() {
        // Both loads start and the spinner stops at once; the server fetch finishes later in its
        // callback.
        privateFragmentSwipeRefresh.setOnRefreshListener(() -> {
            loadChatListFromSqlite();
            loadNewPvMessagesFromServerDB();
            privateFragmentSwipeRefresh.setRefreshing(false);
        });
    }

    @SuppressLint({"NotifyDataSetChanged", "SimpleDateFormat"})
    public final void savePvMessageInSqlite(PrivateMessage messageDetails, Boolean isVerified) {
        String friendId = messageDetails.getFriendId();
        String senderId = messageDetails.getSenderId();
        String receiverId = messageDetails.getReceiverId();
        String myId = messageDetails.getMyId();
        String senderName = messageDetails.getSenderName();
        String imageUrl = messageDetails.getImageUrl();
        String thumbImageUrl = messageDetails.getThumbImageUrl();
        String message = messageDetails.getMessage();
        long timestamp = messageDetails.getTimestamp();
        String sentTime = messageDetails.getTime();
        int senderSex = messageDetails.getSenderSex();
        // The helper is created on first use and kept for later calls.
        if (messageDataBaseHelper == null) {
            messageDataBaseHelper = new ChatDatabase(context);
        }

        // insert pvMessage on messages table in SQLITE
        messageDataBaseHelper.insertMessage(messageDetails);

        // insert or update information of chatListItem on chatList table in SQLITE
        for (int i = 0; i < (chatListItems.size()); i++) {
            if ((chatListItems.get(i).getFriendId()).equals(friendId)) {
                // This count is capped the way the branch below caps it, so counts above 9 are
                // stored as "+9". A count that is not numeric throws NumberFormatException.
                int newMessageCount = Integer.parseInt((chatListItems.get(i).getNewMessageCount())) + 1;
                String chatUnreadCount = newMessageCount > 9 ? "+9" : String.valueOf(newMessageCount);
                ChatListItem chatListItem = new ChatListItem(senderId, isVerified, receiverId, senderId, myId, senderName, imageUrl,
                        thumbImageUrl, message, timestamp, sentTime, chatUnreadCount, senderSex);
                // A new item replaces the old one and is moved to index 0, so the most recent chat
                // is shown first.
                chatListItems.remove(i);
                chatListItems.add(0, chatListItem);
                //get online status of friend
                getOneChatListItemProfileInfo(friendId);
                // Moving an unrefreshed item (i at or after listUpdateOffset) to the top shifts
                // the refreshed block down by one, so the offset is raised. For example, with
                // offset 25 and i = 30, the offset becomes 26. This only happens when i is also at
                // least 20.
                if (i >= listUpdateOffset && i >= CHAT_LIST_UPDATE_LIMIT) {
                    listUpdateOffset++;
                }

                adapter.notifyDataSetChanged();

                // insert or update chatListItem on chatList table in SQLITE
                messageDataBaseHelper.updateChatListItem(chatListItem);

                // Only the change from zero to one unread raises the badge and notifies, so later
                // messages in the same chat only update the count.
                if (newMessageCount == 1) {

                    AccountLogout.unreadCount++;
                    AccountLogout.updateBadge(context);

                    {
                        notificationManagerCompat = NotificationManagerCompat.from(context);

                        RemoteViews pvNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification);

                        Intent intent = new Intent(context, NotificationReceiver.class);
                        // Request code 0 with FLAG_UPDATE_CURRENT makes each notification reuse
                        // and update the same broadcast PendingIntent.
                        PendingIntent resultIntent = PendingIntent.getBroadcast(context, 0, intent, pendingFlags);
                        pvNotificationView.setTextViewText(R.id.time, App.getCurrentTime());
                        pvNotificationView.setOnClickPendingIntent(R.id.view, resultIntent);
                        // Uses channel "channel1", which must exist on API 26+ for the
                        // notification to be shown.
                        Notification notification = new NotificationCompat.Builder(context, "channel1")
                                .setSmallIcon(R.drawable.aastartup)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setCustomContentView(pvNotificationView)
                                .build();

                        // The list, database and badge have already been updated when this
                        // returns, so only the notification is skipped without the permission.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // A fixed id of 1 replaces any earlier notification, so at most one is
                        // shown at a time.
                        notificationManagerCompat.notify(1, notification);
                    }
                }
                return;
            }
        }

        // friend is not in the loaded list but already has a chat list entry in SQLITE
        ArrayList<ChatListItem> items = messageDataBaseHelper.getChatListItemByFriend(context, friendId);
        if (items.size() > 0) {
            int count = Integer.parseInt(items.get(0).getNewMessageCount()) + 1;
            String chatUnreadCount;
            if (count > 9) {
                chatUnreadCount = "+9";
            } else {
                chatUnreadCount = String.valueOf(count);
            }
            ChatListItem chatListItem = new ChatListItem(senderId, isVerified, receiverId, senderId, myId, senderName, imageUrl,
                    thumbImageUrl, message, timestamp, sentTime, chatUnreadCount, senderSex);
            messageListEmptyState.setVisibility(View.INVISIBLE);
            chatListItems.add(0, chatListItem);
            //get online status of friend
            getOneChatListItemProfileInfo(friendId);
            // The new item at index 0 shifts every loaded item down one place, so both offsets
            // move by one to keep pointing at the same rows.
            listItemOffset++;
            listUpdateOffset++;

            adapter.notifyDataSetChanged();

            // insert or update chatListItem on chatList table in SQLITE
            messageDataBaseHelper.updateChatListItem(chatListItem);

            // A count of 1 here means the stored row had no unread messages before this one.
            if (count == 1) {

                AccountLogout.unreadCount++;
                AccountLogout.updateBadge(context);

                {
                    notificationManagerCompat = NotificationManagerCompat.from(context);

                    RemoteViews pvNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification);

                    Intent intent = new Intent(context, NotificationReceiver.class);
                    PendingIntent resultIntent = PendingIntent.getBroadcast(context, 0, intent, pendingFlags);
                    pvNotificationView.setTextViewText(R.id.time, App.getCurrentTime());
                    pvNotificationView.setOnClickPendingIntent(R.id.view, resultIntent);
                    Notification notification = new NotificationCompat.Builder(context, "channel1")
                            .setSmallIcon(R.drawable.aastartup)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setCustomContentView(pvNotificationView)
                            .build();

                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    notificationManagerCompat.notify(1, notification);
                }
            }
            return;
        }

        // first message from this friend
        String chatUnreadCount = "1";
        ChatListItem chatListItem = new ChatListItem(senderId, isVerified, receiverId, senderId, myId, senderName, imageUrl,
                thumbImageUrl, message, timestamp, sentTime, chatUnreadCount, senderSex);
        messageListEmptyState.setVisibility(View.INVISIBLE);
        chatListItems.add(0, chatListItem);
        // Shown as online without a server check; no profile request is made for this friend here.
        chatListItems.get(0).setOnlineStatusVisibility(true);
        listItemOffset++;
        listUpdateOffset++;

        adapter.notifyDataSetChanged();

        messageDataBaseHelper.insertChatListItem(chatListItem);

        AccountLogout.unreadCount++;
        AccountLogout.updateBadge(context);

        {
            notificationManagerCompat = NotificationManagerCompat.from(context);

            RemoteViews pvNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification);

            Intent intent = new Intent(context, NotificationReceiver.class);
            PendingIntent resultIntent = PendingIntent.getBroadcast(context, 0, intent, pendingFlags);
            pvNotificationView.setTextViewText(R.id.time, App.getCurrentTime());
            pvNotificationView.setOnClickPendingIntent(R.id.view, resultIntent);
            Notification notification = new NotificationCompat.Builder(context, "channel1")
                    .setSmallIcon(R.drawable.aastartup)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setCustomContentView(pvNotificationView)
                    .build();

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            notificationManagerCompat.notify(1, notification);
        }
    }

    //send an ack message to server
    private void sendMessageAckToServer(JSONArray objectIds) {
        try {
            JSONObject ackJson = new JSONObject();
            ackJson.put("objectIds", objectIds);

            mSocket.emit("ack pv messages v2", ackJson, (Ack) args -> {
                if (args != null) {
                    try {
                        // Assumes the first ack argument is a JSONObject; a different type throws
                        // and is only printed.
                        JSONObject resultJson = (JSONObject) args[0];

                        // The value is discarded, but a missing "message" key throws
                        // JSONException, so no new fetch follows.
                        resultJson.getString("message");
                        int statusCode = resultJson.getInt("status");
                        if (statusCode == 200) {
                            loadNewPvMessagesFromServerDB();
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            });
        } catch (JSONException error) {
            error.printStackTrace();
        }
    }

    private final Emitter.Listener onNewPvMessage = new PvMessageListener(this) {
        @Override
        public void call(Object... args) {
            // Runs PrivateMessageTaskRunnable kind 2 on the UI thread with this listener, through
            // which it reaches the fragment.
            requireActivity().runOnUiThread(new PrivateMessageTaskRunnable(2, this, args));
        }
    };

    private final Emitter.Listener onNewPvFileMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The outer fragment is passed directly, since this anonymous listener has no owner
            // field.
            requireActivity().runOnUiThread(new f0_2(1, PrivateMessageFragment.this, args));
        }
    };

    // Entry points used by the event and click handler classes
    public static void runPostUserJoined(PrivateMessageFragment fragment, Object[] args) {
        fragment.postUserJoined(args);
    }

    public static void runSyncSocketAndLoadChats(PrivateMessageFragment fragment) {
        fragment.syncSocketAndLoadChats();
    }

    public static void runStartFriendListScreen(PrivateMessageFragment fragment, View view) {
        fragment.startFriendListScreen(view);
    }

    public static void runHandleSeenMessage(PrivateMessageFragment fragment, Object[] args) {
        fragment.handleSeenMessage(args);
    }

    /**
     * Named base of the onFriendshipRemoved socket listener; MessageAdRunnable (kind 2) reads the
     * fragment through owner.
     */
    public abstract static class ExFriendListener implements Emitter.Listener {
        public final PrivateMessageFragment owner;

        /**
         * Package-private, so outside this package instances come only from the anonymous listener
         * built in this class.
         */
        ExFriendListener(PrivateMessageFragment owner) {
            this.owner = owner;
        }
    }

    /**
     * Named base of the onFriendRequestApplied socket listener; RequestParseRunnable (kind 1) reads
     * the fragment through fragment.
     */
    public abstract static class PvRequestListener implements Emitter.Listener {
        public final PrivateMessageFragment fragment;

        /**
         * Stores the fragment reference that RequestParseRunnable reads; it is set once and never
         * changed.
         */
        PvRequestListener(PrivateMessageFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Named base of the onCloseChatEvent socket listener; ResultDispatchRunnable (kind 2) reads the
     * fragment through owner.
     */
    public abstract static class PrivateMessageListener implements Emitter.Listener {
        public final PrivateMessageFragment owner;

        /**
         * Stores the fragment reference that ResultDispatchRunnable reads; it is set once and
         * never changed.
         */
        PrivateMessageListener(PrivateMessageFragment owner) {
            this.owner = owner;
        }
    }

    /**
     * Named base of the onNewPvMessage socket listener; PrivateMessageTaskRunnable (kind 2) reads
     * the fragment through fragment.
     */
    public abstract static class PvMessageListener implements Emitter.Listener {
        public final PrivateMessageFragment fragment;

        /**
         * Stores the fragment reference that PrivateMessageTaskRunnable reads; it is set once and
         * never changed.
         */
        PvMessageListener(PrivateMessageFragment fragment) {
            this.fragment = fragment;
        }
    }
}
