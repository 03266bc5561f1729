/*
 * Runs one group room, built from the intent extras it is opened with. onCreate builds the views
 * and the list and registers five socket listeners, then asks for the rules, joins at once, or
 * waits on the join button. Joining goes through startJoin (rules first, then the token spend for
 * an unpaid room) to joinRoom. On success, joinRoom sets joined, stores the room's license,
 * subscribes the socket and loads the history. The joined flag gates every room emit and every
 * send, and a sent message is shown at once and updated in place from the server's reply.
 * onDestroy leaves the room, removes the same listener objects and releases the static list.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPager;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.MessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.SpeedyLinearLayoutManager;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.ReportBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.dialog.TermsOfServiceDialog;
import com.galritec.chatomat.fragment.GroupOnlineUserFragment;
import com.galritec.chatomat.keyboard.GifEmojiPagerFactory;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.RoomMessage;
import com.galritec.chatomat.model.RoomMessages;
import com.google.gson.Gson;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.dispatch.MiscTaskRunnable;
import app.dispatch.PageRunnable;
import app.dispatch.ViewCleanupRunnable;
import app.prefs.PreferenceStore;
import app.util.AppInitializer;
import app.util.AppUtils;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Group chat room. The room's rules must be accepted before joining, a room that costs tokens is
 * joined after the spend is confirmed, and once joined the socket is subscribed to the room, the
 * messages are loaded and new ones arrive through the "room message" event. Messages are
 * sent through ChatService.sendRoomMessage; a failed send shows the retry button.
 */
public class ChatroomActivity extends AppCompatActivity implements MessageAdapter.OnMessageRetryListener, GroupOnlineUserFragment.GroupMembershipListener, SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.MaterialDialogListener, ReportBottomDialog.ReportEventListener {

    /**
     * MessageAdapter scrolls this list to a replied message, so it holds the open room's list
     * and is cleared when the room closes.
     */
    public static RecyclerView messagesRV;

    /**
     * The room's id, name and image paths from the intent; groupId also filters every socket event
     * and is part of the stored license key.
     */
    public String groupId, groupName, groupImage, groupThumbImage;
    /**
     * Tokens the room costs to join; 0 counts as free, and showGroupLicense can raise it later.
     */
    public int groupRequiredToken = 0;
    /**
     * The shown member count; join and leave events move it by one, and changeMemberCount replaces
     * it with the size of the online list.
     */
    public int groupMember = 0;

    /**
     * Handed to the adapter in onCreate and afterwards only changed in place (add, clear, addAll),
     * each change followed by a notify call on the adapter.
     */
    public List<RoomMessage> messageList = new ArrayList<>();
    public MessageAdapter adapter;
    public SpeedyLinearLayoutManager linearLayoutManager;

    public ImageView chatroomBackBttn, chatroomImageIv, showRuleBtn, groupLogoutBtn, chatroomFineBtn, emojiButton, closeReplyLayoutBtn;
    public TextView chatroomNameTv, chatroomInfoTv, joinGroupTv;
    public View groupInfoAreaView, joinGroupBySpendToken, messageInputLayout;
    public FrameLayout groupInfoLayoutView;
    public ProgressBar loadMoreMessageProgressbar;
    public AXEmojiEditText messageET;
    public ImageButton sendMessageButton;
    public AXEmojiPopupLayout emojiPopupLayout;
    public ConstraintLayout replyLayout;
    public AXEmojiTextView replyNameTextView, replyMessageTextView;

    /**
     * The reply target picked in the message popup: onActivityResult sets it, sendMessage copies
     * it into a message, and closeReplyLayout nulls it again.
     */
    public String repliedMessageId = null;
    public String replyNamePreview = null;
    public String replyMessagePreview = null;
    public String repliedUserId = null;

    /**
     * True only after a successful joinRoom. emitRoomEvent sends nothing while it is false,
     * sendMessage refuses to send, and a membership error on a send resets it.
     */
    public boolean joined = false;
    /**
     * Mirrors whether the emoji popup is up; updateEmojiButton changes it only together with the
     * icon, and toggleEmojiKeyboard reads it to pick show or hide.
     */
    public boolean emojiKeyboardIsShowing = false;
    /**
     * spendTokenDialog comes from the join spend and payFineDialog from a 438 or 440 send reply;
     * onSpendTokenButtonClicked picks between them by the action string.
     */
    public SpendTokenBottomDialog spendTokenDialog;
    public SpendTokenBottomDialog payFineDialog;
    public ReportBottomDialog reportDialog;
    public GroupOnlineUserFragment groupOnlineUserFragment;

    public Socket mSocket;
    /**
     * The listeners are fields so that onDestroy can pass these very objects to off(). Socket.io
     * calls them on its own thread, so the ones that touch views go through runOnUiThread.
     */
    public final Emitter.Listener onNewRoomMessage = new ForwardingEventCallback(this, 0);
    public final Emitter.Listener onAdminJoinedRoom = args -> runOnUiThread(new PrivateEventTask(args, 0, this));
    /**
     * Join and leave events only move the count by +1 or -1; they never rebuild the member list.
     */
    public final Emitter.Listener onUserJoinedRoom = args -> onMemberCountEvent(args, 1);
    public final Emitter.Listener onUserLeftRoom = args -> onMemberCountEvent(args, -1);
    /**
     * "mejoined" re-subscribes on the main thread, but emitRoomEvent still sends only while joined
     * is true.
     */
    public final Emitter.Listener onMeJoined = args -> runOnUiThread(this::subscribeToRoom);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView, so the inflated views take its strings
        // and layout direction.
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_chat_room);
        // 1 is the portrait orientation; on API 26 the orientation is left as the manifest
        // declares it.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }

        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        groupImage = intent.getStringExtra("groupImage");
        groupThumbImage = intent.getStringExtra("groupThumbImage");
        // A missing extra gives 0, which makes the room count as free and its member count zero.
        groupRequiredToken = intent.getIntExtra("groupRequiredToken", 0);
        groupMember = intent.getIntExtra("groupMember", 0);

        chatroomBackBttn = findViewById(R.id.chatroomBackBttn);
        chatroomImageIv = findViewById(R.id.chatroomImageIv);
        chatroomNameTv = findViewById(R.id.chatroomNameTv);
        chatroomInfoTv = findViewById(R.id.chatroomInfoTv);
        groupInfoAreaView = findViewById(R.id.groupInfoAreaView);
        groupInfoLayoutView = findViewById(R.id.groupInfoLayoutView);
        showRuleBtn = findViewById(R.id.showRuleBtn);
        groupLogoutBtn = findViewById(R.id.groupLogoutBtn);
        chatroomFineBtn = findViewById(R.id.chatroomFineBtn);
        joinGroupBySpendToken = findViewById(R.id.joinGroupBySpendToken);
        joinGroupTv = findViewById(R.id.joinGroupTv);
        loadMoreMessageProgressbar = findViewById(R.id.loadMoreMessageProgressbar);
        messagesRV = findViewById(R.id.chatroomMessagesRv);
        messageInputLayout = findViewById(R.id.activity_chat_room_layout);
        messageET = findViewById(R.id.message_et);
        sendMessageButton = findViewById(R.id.send_message_btn);
        emojiButton = findViewById(R.id.emoji_chat_room_button);
        emojiPopupLayout = findViewById(R.id.chat_room_emoji_popup_vis);
        replyLayout = findViewById(R.id.private_chat_reply_layout);
        replyNameTextView = findViewById(R.id.receiver_name_reply_et);
        replyMessageTextView = findViewById(R.id.receiver_message_reply_et);
        closeReplyLayoutBtn = findViewById(R.id.close_reply_layout_btn);

        chatroomNameTv.setText(groupName);
        updateMemberCount();
        // A thumbnail given as the text "null" is treated like a missing one, and no image is
        // loaded.
        if (groupThumbImage != null && !groupThumbImage.equals("null")) {
            Glide.with(this).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + groupThumbImage).into(chatroomImageIv);
        }

        linearLayoutManager = new SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps a short history next to the input bar, with new rows at the
        // bottom.
        linearLayoutManager.setStackFromEnd(true);
        messagesRV.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this, messageList);
        messagesRV.setAdapter(adapter);

        chatroomBackBttn.setOnClickListener(new PrivacyPolicyClickListener(this, 0));
        groupInfoAreaView.setOnClickListener(new ChatroomOrEditUsernameClickListener(this, 0));
        showRuleBtn.setOnClickListener(new SpinOrChatroomClickListener(this, 2));
        joinGroupBySpendToken.setOnClickListener(new SpinWheelOrChatroomClickListener(this, 1));
        chatroomFineBtn.setOnClickListener(new ChatroomFineClickListener(this, 0));
        groupLogoutBtn.setOnClickListener(new ChatroomSupportClickListener(this, 0));
        sendMessageButton.setOnClickListener(new DismissGifChatroomClickListener(this, 2));
        emojiButton.setOnClickListener(new ChatroomOrSpendTokenClickListener(this, 0));
        messageET.setOnClickListener(new ChatroomClickListener(this, 0));
        closeReplyLayoutBtn.setOnClickListener(v -> closeReplyLayout());

        setUpEmojiPopup();
        // joined is still false here, so this shows the join button and hides the input bar.
        showJoinLayout();

        // The listeners are attached before joinRoom can be called below, so events that follow
        // the join already reach them.
        mSocket = ((App) getApplication()).getSocket();
        mSocket.on("room message", onNewRoomMessage);
        mSocket.on("admin joined the room", onAdminJoinedRoom);
        mSocket.on("user joined the room", onUserJoinedRoom);
        mSocket.on("user left the room", onUserLeftRoom);
        mSocket.on("mejoined", onMeJoined);

        // A room whose rules were accepted and that is free, or already paid for, is joined
        // straight away; otherwise the join button leads through the rules and the token spend.
        if (!PreferenceStore.getBoolean(this, "acceptChatroomTerms")) {
            showRoomTermsBeforeJoin();
        } else if (!needsLicense()) {
            joinRoom();
        }
    }

    private void setUpEmojiPopup() {
        GifEmojiPagerFactory factory = new GifEmojiPagerFactory(null);
        GifEmojiPagerFactory.applyColorScheme(this, true);
        // Room messages are text only (MessageAdapter has no GIF row), so the pager gets no GIF
        // page.
        AXEmojiPager emojiPager = factory.createEmojiPager(this, messageET, false);
        emojiPopupLayout.initPopupView(emojiPager);
        emojiPopupLayout.setPopupListener(new EmojiPopupListener(this));
    }

    /**
     * Swaps the emoji button icon when the emoji popup opens or closes.
     */
    public static final class EmojiPopupListener implements com.aghajari.emojiview.listener.PopupListener {
        public final ChatroomActivity activity;

        public EmojiPopupListener(ChatroomActivity activity) {
            this.activity = activity;
        }

        /**
         * The soft keyboard taking the popup's place means the popup no longer shows.
         */
        public void onKeyboardOpened(int height) {
            activity.updateEmojiButton(false);
        }

        public void onShow() {
            activity.updateEmojiButton(true);
        }

        /**
         * Once the keyboard closes, the icon follows whether the popup itself is still up.
         */
        public void onKeyboardClosed() {
            activity.updateEmojiButton(activity.emojiPopupLayout.isShowing());
        }

        public void onViewHeightChanged(int height) {
        }

        public void onDismiss() {
            activity.updateEmojiButton(false);
        }
    }

    private void updateEmojiButton(boolean showing) {
        // Returns at once when nothing changed, so the icon is reset only on a real change.
        if (emojiKeyboardIsShowing == showing) {
            return;
        }
        emojiKeyboardIsShowing = showing;
        emojiButton.setImageResource(showing ? R.drawable.ic_keyboard_cute : R.drawable.ic_keyboard_glad);
    }

    private boolean needsLicense() {
        // A paid room needs the spend once. After a join, "roomLicense" plus the id (for id "r42",
        // the key "roomLicenser42") holds true, and a missing key reads false.
        return groupRequiredToken > 0 && !PreferenceStore.getBoolean(this, "roomLicense" + groupId);
    }

    private void showJoinLayout() {
        // Exactly one of the two is visible: the join button before joining, the input bar after.
        joinGroupBySpendToken.setVisibility(joined ? View.GONE : View.VISIBLE);
        messageInputLayout.setVisibility(joined ? View.VISIBLE : View.GONE);
        // A 5-token room not yet paid shows the label with 5; a free or already paid room shows
        // the plain join text.
        if (needsLicense()) {
            joinGroupTv.setText(getString(R.string.chatroom_join_for_tokens, groupRequiredToken));
        } else {
            joinGroupTv.setText(R.string.chatroom_join);
        }
    }

    private void updateMemberCount() {
        chatroomInfoTv.setText(getString(R.string.groupMembers, groupMember));
    }

    private void showRoomTermsBeforeJoin() {
        TermsOfServiceDialog termsDialog = new TermsOfServiceDialog();
        termsDialog.setTitle(getString(R.string.terms_of_service_title))
                .setContent(R.string.app_terms_content)
                .acceptButton(new TermsSignUpClickListener(this, termsDialog, 0))
                .closeButton(new TermsSignupClickListener(termsDialog, 0));
        termsDialog.show(getSupportFragmentManager(), null);
    }

    private void acceptTerms(TermsOfServiceDialog dialog) {
        // The key has no room id, so accepting the rules once lets every later room skip them.
        PreferenceStore.putBoolean(this, "acceptChatroomTerms", true);
        dialog.dismiss();
        // Once joined, accepting only stores the flag and closes the dialog; before that, it
        // continues the join.
        if (!joined) {
            startJoin();
        }
    }

    /**
     * The join button: rules first, then the token spend for a paid room, then the join itself.
     */
    private void startJoin() {
        if (!PreferenceStore.getBoolean(this, "acceptChatroomTerms")) {
            showRoomTermsBeforeJoin();
        } else if (needsLicense()) {
            // The action "joinGroup" comes back in onSpendTokenButtonClicked, which calls joinRoom
            // when the balance suffices.
            spendTokenDialog = AppUtils.showSpendTokenDialog(this, AppUtils.pluralize(groupRequiredToken, getString(R.string.chatroom_join_for_tokens, groupRequiredToken), "coin"), groupRequiredToken, App.tokenCount, "joinGroup");
        } else {
            joinRoom();
        }
    }

    /**
     * Joins the room on the server (which takes the room's tokens once for a paid room), then
     * subscribes the socket to its messages and loads them.
     */
    public void joinRoom() {
        // The button stays unclickable while the request runs, and both callbacks make it
        // clickable again, so a second tap cannot start a second join.
        joinGroupBySpendToken.setClickable(false);
        RetrofitProvider.getRetrofit(this).create(ChatService.class).joinRoom(groupId).enqueue(new Callback<CustomResponseBody>() {
            @Override
            public void onResponse(Call<CustomResponseBody> call, Response<CustomResponseBody> response) {
                joinGroupBySpendToken.setClickable(true);
                try {
                    if (response.isSuccessful()) {
                        // joined is set before subscribeToRoom, because emitRoomEvent sends
                        // nothing while it is false.
                        joined = true;
                        if (groupRequiredToken > 0) {
                            // With the license stored, the next opening of this room joins
                            // straight from onCreate without asking for tokens.
                            PreferenceStore.putBoolean(ChatroomActivity.this, "roomLicense" + groupId, true);
                        }
                        if (response.body() != null && response.body().getData() != null) {
                            // The reply carries the token balance left after the join, and
                            // saveTokenCount keeps it.
                            AppUtils.saveTokenCount(response.body().getData().getAvailableToken(), ChatroomActivity.this);
                        }
                        showJoinLayout();
                        subscribeToRoom();
                        loadMessages();
                    } else if (response.code() == 406) {
                        // not enough tokens for this room
                        if (response.errorBody() != null) {
                            // A refused join still reports the balance in its error body. A body
                            // that cannot be parsed, or has no data, ends in the catch and skips
                            // the dialog.
                            CustomResponseBody body = new Gson().fromJson(response.errorBody().string(), CustomResponseBody.class);
                            AppUtils.saveTokenCount(body.getData().getAvailableToken(), ChatroomActivity.this);
                        }
                        AppUtils.showNotEnoughMaterialDialog(ChatroomActivity.this, 0, 2, getString(R.string.not_enough_token));
                    } else if (response.code() == 420) {
                        Toast.makeText(ChatroomActivity.this, R.string.user_have_suspend_yourself_from_public_chat, Toast.LENGTH_SHORT).show();
                    } else {
                        runOnUiThread(new ViewCleanupRunnable(ChatroomActivity.this, 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CustomResponseBody> call, Throwable t) {
                joinGroupBySpendToken.setClickable(true);
                Toast.makeText(ChatroomActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to send this room's events to the socket. Sent again on every reconnect,
     * since a new socket is in no room.
     */
    private void subscribeToRoom() {
        emitRoomEvent("join room");
    }

    private void leaveRoom() {
        // The event is sent before joined is cleared, since emitRoomEvent needs joined to still be
        // true.
        emitRoomEvent("leave room");
        joined = false;
    }

    private void emitRoomEvent(String event) {
        // The payload is {"roomId": groupId}. When not joined or without a socket, nothing is sent
        // and no error is raised.
        if (joined && mSocket != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("roomId", groupId);
                mSocket.emit(event, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadMessages() {
        loadMoreMessageProgressbar.setVisibility(View.VISIBLE);
        RetrofitProvider.getRetrofit(this).create(ChatService.class).getRoomMessages(groupId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress bar is hidden first on both paths, so no answer leaves it up.
                loadMoreMessageProgressbar.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // An unreadable body throws here and is caught below, leaving the list as
                        // it was.
                        RoomMessages roomMessages = new Gson().fromJson(response.body().string(), RoomMessages.class);
                        // Messages that arrived or were sent while the history loaded stay after it.
                        List<RoomMessage> history = new ArrayList<>();
                        if (roomMessages != null && roomMessages.getMessageList() != null) {
                            for (RoomMessage message : roomMessages.getMessageList()) {
                                prepareReceivedMessage(message);
                                history.add(message);
                            }
                        }
                        // Rows already in the list are kept unless the history has the same id:
                        // history [a, b] and list [b, pending] give [a, b, pending], with b taken
                        // from the history.
                        for (RoomMessage item : messageList) {
                            if (!containsMessage(history, item.getMessageId())) {
                                history.add(item);
                            }
                        }
                        // Clearing and refilling keeps the same list object the adapter was given.
                        messageList.clear();
                        messageList.addAll(history);
                        adapter.notifyDataSetChanged();
                        if (messageList.size() > 0) {
                            // An empty list has no last row to scroll to.
                            messagesRV.scrollToPosition(messageList.size() - 1);
                        }
                    } else {
                        runOnUiThread(new ViewCleanupRunnable(ChatroomActivity.this, 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadMoreMessageProgressbar.setVisibility(View.GONE);
                Toast.makeText(ChatroomActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static boolean containsMessage(List<RoomMessage> list, String messageId) {
        for (RoomMessage item : list) {
            // A null id never matches, so a row without an id always counts as absent.
            if (messageId != null && messageId.equals(item.getMessageId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A message from the server carries its epoch time; the row shows it as "HH:mm".
     */
    private void prepareReceivedMessage(RoomMessage message) {
        if (message.getTimestamp() != null) {
            // Without a timestamp the row keeps whatever time text it arrived with.
            message.setTime(new SimpleDateFormat("HH:mm").format(new Date(message.getTimestamp())));
        }
        // Status 1 is the value a confirmed send also receives in uploadMessage.
        message.setMessageStatus(1);
    }

    private void onNewMessageEvent(Object[] args) {
        try {
            RoomMessage message = new Gson().fromJson(args[0].toString(), RoomMessage.class);
            // Events for other rooms are dropped, and so is a payload Gson turns into null; a
            // payload that fails to parse ends in the catch.
            if (message == null || !groupId.equals(message.getRoomId())) {
                return;
            }
            // The sender's own copy is already in the list from the send reply.
            if (containsMessage(messageList, message.getMessageId())) {
                return;
            }
            prepareReceivedMessage(message);
            // Measured before the insert. With 10 rows, a last visible position of 8 or 9 passes 8
            // >= 8 and the list follows the new row; a user scrolled up to position 5 stays put.
            boolean atEnd = linearLayoutManager.findLastVisibleItemPosition() >= messageList.size() - 2;
            messageList.add(message);
            adapter.notifyItemInserted(messageList.size() - 1);
            if (atEnd) {
                messagesRV.smoothScrollToPosition(messageList.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAdminEntryEvent(Object[] args) {
        try {
            JSONObject object = (JSONObject) args[0];
            // getString throws when roomId is missing, so such an event ends in the catch and adds
            // nothing.
            if (!groupId.equals(object.getString("roomId"))) {
                return;
            }
            // The notice carries the device's time, not a time from the server.
            long time = new Date().getTime();
            RoomMessage notice = new RoomMessage(groupId, null, null, object.optString("_id"), null, null, App.userId,
                    object.optString("name"), null, null, object.optString("message"), time,
                    new SimpleDateFormat("HH:mm").format(new Date(time)), null, null, null, 3, 1, 0, null, null, null, null, 0);
            messageList.add(notice);
            adapter.notifyItemInserted(messageList.size() - 1);
            messagesRV.smoothScrollToPosition(messageList.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMemberCountEvent(Object[] args, int change) {
        try {
            JSONObject object = (JSONObject) args[0];
            // Events for another room, or about this user, leave the count alone.
            if (groupId.equals(object.getString("roomId")) && !object.getString("_id").equals(App.userId)) {
                // Clamped at zero: with groupMember at 0, a leave event keeps 0 instead of giving
                // -1.
                groupMember = Math.max(0, groupMember + change);
                runOnUiThread(new ChatroomOrOnlineStatusRunnable(this, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMessage() {
        if (!joined) {
            runOnUiThread(new PageRunnable(this, 2));
            return;
        }
        String messageText = messageET.getText().toString().trim();
        // Text that trims to nothing, such as "   ", is cleared from the field and nothing is
        // sent.
        if (messageText.length() == 0) {
            messageET.getText().clear();
            return;
        }
        long time = new Date().getTime();
        // The reply is included only while the reply bar is visible; otherwise all four reply
        // fields go in as null.
        int replyStatus = replyLayout.getVisibility() == View.VISIBLE ? 1 : 0;
        RoomMessage pendingMessage = new RoomMessage(groupId, null, "", App.userId, groupId, groupId, App.userId,
                App.userName, groupName, groupName, messageText, time, new SimpleDateFormat("HH:mm").format(new Date(time)),
                App.imageUrl, PreferenceStore.getString(this, "thumbImageUrl"), null, 1, 0, replyStatus,
                replyStatus == 1 ? repliedMessageId : null, replyStatus == 1 ? replyNamePreview : null,
                replyStatus == 1 ? replyMessagePreview : null, replyStatus == 1 ? repliedUserId : null, App.userSex);
        // The row is shown before the server answers, and uploadMessage later updates this same
        // object.
        messageList.add(pendingMessage);
        adapter.notifyItemInserted(messageList.size() - 1);
        messagesRV.smoothScrollToPosition(messageList.size() - 1);
        messageET.getText().clear();
        // The reply fields are cleared only after pendingMessage has copied them, because
        // closeReplyLayout nulls them.
        closeReplyLayout();
        uploadMessage(pendingMessage);
    }

    /**
     * Sends one list row. The reply fills in the server's id and time; a failure marks the row
     * with status -2, which shows its retry button.
     */
    private void uploadMessage(RoomMessage pendingMessage) {
        // The request body is a separate, smaller RoomMessage built from the row's fields; the
        // server's answer is copied back into the row one field at a time.
        RoomMessage body = new RoomMessage(groupId, pendingMessage.getMessage(), pendingMessage.getMessageReplyStatus(),
                pendingMessage.getRepliedMessageId(), pendingMessage.getReplyName(), pendingMessage.getReplyMessage(),
                pendingMessage.getRepliedUserId());
        body.setMessageType(1);
        RetrofitProvider.getRetrofit(this).create(ChatService.class).sendRoomMessage(body).enqueue(new Callback<RoomMessage>() {
            @Override
            public void onResponse(Call<RoomMessage> call, Response<RoomMessage> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // With the server's id on the row, containsMessage recognises the room's
                        // echo of this message in onNewMessageEvent and its copy in a later
                        // history load.
                        pendingMessage.setMessageId(response.body().getMessageId());
                        if (response.body().getTimestamp() != null) {
                            pendingMessage.setTimestamp(response.body().getTimestamp());
                            pendingMessage.setTime(new SimpleDateFormat("HH:mm").format(new Date(response.body().getTimestamp())));
                        }
                        pendingMessage.setMessageStatus(1);
                    } else if (response.code() == 403 || response.code() == 404 || response.code() == 406) {
                        // the server does not count this user as a member of the room
                        pendingMessage.setMessageStatus(-1);
                        // Clearing joined blocks further sends and room events until the user
                        // joins again through the button that showJoinLayout brings back.
                        joined = false;
                        showJoinLayout();
                        runOnUiThread(new PageRunnable(ChatroomActivity.this, 2));
                    } else if ((response.code() == 438 || response.code() == 440) && response.errorBody() != null) {
                        // 438: restricted for a while with a fine to pay; 440: a fine to pay first
                        pendingMessage.setMessageStatus(-2);
                        // A 438 or 440 without an error body falls through to the generic branch
                        // at the end. The dialog shown here is kept as payFineDialog, so a
                        // "payFine" spend can find it.
                        JSONObject data = new JSONObject(response.errorBody().string()).getJSONObject("data");
                        // 438 shows the suspension form with the remaining ban time and the fine;
                        // 440 shows the plain fine with time 0 and the required tokens.
                        if (response.code() == 438) {
                            payFineDialog = AppUtils.showSuspensionOrFineDialog(ChatroomActivity.this, true, data.getLong("remainingBanTime"), data.getInt("userFine"), data.getInt("availableToken"));
                        } else {
                            payFineDialog = AppUtils.showSuspensionOrFineDialog(ChatroomActivity.this, false, 0L, data.getInt("requiredToken"), data.getInt("availableToken"));
                        }
                    } else if (response.code() == 420) {
                        // 420 marks the row -1 like a membership error, but keeps joined as it is.
                        pendingMessage.setMessageStatus(-1);
                        Toast.makeText(ChatroomActivity.this, R.string.user_have_suspend_yourself_from_public_chat, Toast.LENGTH_SHORT).show();
                    } else {
                        pendingMessage.setMessageStatus(-2);
                        runOnUiThread(new ViewCleanupRunnable(ChatroomActivity.this, 2));
                    }
                    // Every branch ends here; an exception thrown inside one of them skips this
                    // redraw.
                    notifyMessageChanged(pendingMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<RoomMessage> call, Throwable t) {
                // A network failure gives status -2, the state that shows the retry button.
                pendingMessage.setMessageStatus(-2);
                notifyMessageChanged(pendingMessage);
            }
        });
    }

    private void notifyMessageChanged(RoomMessage message) {
        // A row that is no longer in the list is skipped instead of redrawn.
        int position = messageList.indexOf(message);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onMessageRetryButtonClicked(RoomMessage messageItem) {
        // Status 0 while the same row is sent again; the reply or a failure then sets its status
        // once more.
        messageItem.setMessageStatus(0);
        notifyMessageChanged(messageItem);
        uploadMessage(messageItem);
    }

    private void closeReplyLayout() {
        replyLayout.setVisibility(View.GONE);
        repliedMessageId = null;
        replyNamePreview = null;
        replyMessagePreview = null;
        repliedUserId = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is ChatroomMessagePopupActivity: 1 fills the reply bar, 2 reports the message.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            int resultStatus = data.getIntExtra("resultStatus", -1);
            if (resultStatus == 1) {
                replyNamePreview = data.getStringExtra("replyNamePreview");
                replyMessagePreview = data.getStringExtra("replyMessagePreview");
                repliedMessageId = data.getStringExtra("repliedMessageId");
                repliedUserId = data.getStringExtra("repliedUserId");
                // The bar opens only when both the preview text and the message id came back.
                if (replyMessagePreview != null && repliedMessageId != null) {
                    // A reply to one's own message shows the localized "you" word instead of the
                    // name.
                    replyNameTextView.setText(App.userId != null && App.userId.equals(repliedUserId) ? getString(R.string.chatroom_you_word) : replyNamePreview);
                    replyMessageTextView.setText(replyMessagePreview);
                    replyLayout.setVisibility(View.VISIBLE);
                    messageET.requestFocus();
                }
            } else if (resultStatus == 2) {
                reportDialog = new ReportBottomDialog();
                Bundle bundle = new Bundle();
                // The report dialog gets the message id as an argument; its send comes back
                // through onSendReportButtonClicked.
                bundle.putCharSequence("messageId", data.getStringExtra("messageId"));
                reportDialog.setArguments(bundle);
                reportDialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onSendReportButtonClicked(String messageId, int reportType) {
        RetrofitProvider.getRetrofit(this).create(ChatService.class).reportRoomMessage(messageId, reportType).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog closes on either answer, and a success adds a confirmation toast.
                if (reportDialog != null) {
                    reportDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    Toast.makeText(ChatroomActivity.this, R.string.report_friend_success, Toast.LENGTH_SHORT).show();
                } else {
                    runOnUiThread(new ViewCleanupRunnable(ChatroomActivity.this, 2));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (reportDialog != null) {
                    reportDialog.dismiss();
                }
                Toast.makeText(ChatroomActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSpendTokenButtonClicked(String action, int required, int available) {
        // The action names the dialog: "payFine" uses the one from a fine reply, anything else the
        // join dialog.
        SpendTokenBottomDialog dialog = action.equals("payFine") ? payFineDialog : spendTokenDialog;
        // Needing 5 with 3 available closes the dialog and opens the not-enough dialog instead; 5
        // out of 8 goes on.
        if (available < required) {
            if (dialog != null) {
                dialog.dismiss();
            }
            AppUtils.showNotEnoughMaterialDialog(this, 0, 2, getString(R.string.not_enough_token));
        } else if (action.equals("joinGroup")) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The check above only used the balance the dialog was opened with; a 406 from the
            // join request still opens the not-enough dialog.
            joinRoom();
        } else if (action.equals("payFine") && dialog != null) {
            // The fine dialog is handed to AppUtils.fetchAvailableTokens before it is dismissed.
            AppUtils.fetchAvailableTokens(this, dialog);
            dialog.dismiss();
        }
    }

    @Override
    public void onInkChargeWithAdButtonClicked() {
    }

    @Override
    public void onInkChargeWithSpendBlitClicked() {
    }

    @Override
    public void onSpinWheelMaterialButtonClicked() {
        startActivity(new Intent(this, SpinWheelActivity.class));
    }

    @Override
    public void leftFromGroupOnClick() {
        // leaveRoom clears joined, so the second leaveRoom in onDestroy sends nothing.
        leaveRoom();
        finish();
    }

    @Override
    public void changeMemberCount(List<Friend> list) {
        int count = 0;
        for (Friend friend : list) {
            // Null entries are skipped: [a, null, b] counts as 2.
            if (friend != null) count++;
        }
        // The server's list holds every online member, this user included.
        groupMember = count;
        runOnUiThread(new ChatroomOrOnlineStatusRunnable(this, 0));
    }

    @Override
    public void showGroupLicense(int requiredToken, int availableToken) {
        // Storing the price makes needsLicense, and so the join label and startJoin, use it from
        // now on.
        groupRequiredToken = requiredToken;
        spendTokenDialog = AppUtils.showSpendTokenDialog(this, AppUtils.pluralize(requiredToken, getString(R.string.chatroom_join_for_tokens, requiredToken), "coin"), requiredToken, availableToken, "joinGroup");
    }

    private void toggleGroupInfo() {
        if (groupInfoLayoutView.getVisibility() == View.VISIBLE) {
            // Hiding removes the fragment; showing builds a fresh one with the current id and
            // count.
            groupInfoLayoutView.setVisibility(View.GONE);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.groupInfoLayoutView);
            if (fragment != null) {
                // commitAllowingStateLoss lets this run even after the state was saved, at the
                // cost of the change not surviving a restore.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } else {
            groupInfoLayoutView.setVisibility(View.VISIBLE);
            groupOnlineUserFragment = new GroupOnlineUserFragment(groupId, groupMember, this);
            getSupportFragmentManager().beginTransaction().replace(R.id.groupInfoLayoutView, groupOnlineUserFragment).commitAllowingStateLoss();
        }
    }

    private void showLeaveDialog() {
        SmallPrimaryDialog leaveDialog = new SmallPrimaryDialog();
        // The confirm listener is built with groupId, and onDialogConfirmClick checks it before
        // leaving.
        leaveDialog.setDialogTypeIcon(R.drawable.ic_dialog_question)
                .setTitle(getString(R.string.chatroom_leave_title))
                .setDescription(getString(R.string.chatroom_leave_description))
                .setPrimaryButton(getString(R.string.confirm), new UpdateReleaseClickListener(this, groupId, leaveDialog, 0))
                .setFillSecondaryButton(getString(R.string.cancel), new DialogClickDispatcher(leaveDialog, 1));
        leaveDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji popup first, then the group panel, and only then the screen.
        if (emojiPopupLayout.onBackPressed()) {
            return;
        }
        if (groupInfoLayoutView.getVisibility() == View.VISIBLE) {
            toggleGroupInfo();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After leftFromGroupOnClick, joined is already false, so this emits nothing a second
        // time.
        leaveRoom();
        if (mSocket != null) {
            // off() gets the same objects that onCreate passed to on(); new listener objects would
            // not match.
            mSocket.off("room message", onNewRoomMessage);
            mSocket.off("admin joined the room", onAdminJoinedRoom);
            mSocket.off("user joined the room", onUserJoinedRoom);
            mSocket.off("user left the room", onUserLeftRoom);
            mSocket.off("mejoined", onMeJoined);
        }
        // Cleared only while it still belongs to this activity, so a room opened after this one
        // keeps its list.
        if (messagesRV != null && messagesRV.getContext() == this) {
            messagesRV = null;
        }
    }

    // Static bridges named by the dispatch listeners and runnables.

    public static void onSocketEvent(ChatroomActivity activity, Object[] args) {
        activity.onNewMessageEvent(args);
    }

    public static void refreshOnNewMessage(ChatroomActivity activity, Object[] args) {
        // The event is handled by MiscTaskRunnable kind 1, posted to the main thread.
        activity.runOnUiThread(new MiscTaskRunnable(1, activity, args));
    }

    public static void notifyAdminEntry(ChatroomActivity activity, Object[] args) {
        activity.onAdminEntryEvent(args);
    }

    public static void updateMemberCountText(ChatroomActivity activity) {
        activity.updateMemberCount();
    }

    public static void showNotJoinedToast(ChatroomActivity activity) {
        Toast.makeText(activity, R.string.chatroom_not_joined, Toast.LENGTH_SHORT).show();
    }

    public static void showGenericErrorToast(ChatroomActivity activity) {
        Toast.makeText(activity, R.string.somethingWentWrong, Toast.LENGTH_SHORT).show();
    }

    public static void onSendClicked(ChatroomActivity activity, View view) {
        activity.sendMessage();
    }

    public static void toggleEmojiKeyboard(ChatroomActivity activity, View view) {
        // The flag picks the direction: a showing popup gives way to the keyboard, otherwise the
        // popup opens.
        if (activity.emojiKeyboardIsShowing) {
            activity.emojiPopupLayout.hideAndOpenKeyboard();
        } else {
            activity.emojiPopupLayout.show();
        }
    }

    public static void hideEmojiPopup(ChatroomActivity activity, View view) {
        activity.emojiPopupLayout.openKeyboard();
    }

    public static void openGroupInfo(ChatroomActivity activity, View view) {
        activity.toggleGroupInfo();
    }

    public static void onStartChatClicked(ChatroomActivity activity, View view) {
        activity.startJoin();
    }

    /**
     * The rules button: the same rules, read again; accepting joins when not yet joined.
     */
    public static void showTermsDialog(ChatroomActivity activity, View view) {
        TermsOfServiceDialog termsDialog = new TermsOfServiceDialog();
        termsDialog.setTitle(activity.getString(R.string.terms_of_service_title))
                .setContent(R.string.app_terms_content)
                .acceptButton(new OpenUrlClickListener(0, activity, termsDialog))
                .closeButton(new MultiDialogClickListener(termsDialog, 0));
        termsDialog.show(activity.getSupportFragmentManager(), null);
    }

    public static void acceptChatRoomTerms(ChatroomActivity activity, TermsOfServiceDialog dialog, View view) {
        // Both accept paths end in acceptTerms, so either one joins when not yet joined.
        activity.acceptTerms(dialog);
    }

    public static void acceptTermsAndJoin(ChatroomActivity activity, TermsOfServiceDialog dialog, View view) {
        activity.acceptTerms(dialog);
    }

    public static void dismissTermsDialog(TermsOfServiceDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void closeTermsDialog(TermsOfServiceDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onIconClick(ChatroomActivity activity, View view) {
        activity.finish();
    }

    public static void onButtonClick(ChatroomActivity activity, View view) {
        activity.startActivity(new Intent(activity, FineAndRewardActivity.class));
    }

    public static void onActionClick(ChatroomActivity activity, View view) {
        activity.showLeaveDialog();
    }

    /**
     * Confirms leaving the room whose id the dialog was built with.
     */
    public static void onDialogConfirmClick(ChatroomActivity activity, String roomId, SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
        // A dialog built for another room id, or with a null id, closes without leaving.
        if (roomId != null && roomId.equals(activity.groupId)) {
            activity.leftFromGroupOnClick();
        }
    }
}
