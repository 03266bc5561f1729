/*
 * Lists the members currently online in one group. onCreateView fills the list with null
 * placeholder rows, one per expected member, and registers socket listeners for users joining and
 * leaving the room. It then requests the real list from ChatService.getRoomOnlineMembers; the
 * response replaces the placeholders, and a 406 reply is reported as a group license. Socket
 * events arrive off the UI thread and are posted to it through DispatchRunnable or EventRunnable,
 * while handleUserJoined and handleUserLeft apply such events to the shared list in place. Each
 * change from a response or socket event notifies the adapter and, when a GroupMembershipListener
 * is present, reports the list through changeMemberCount.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.OnlineUserClickListener;
import com.galritec.chatomat.activity.ForwardingCallback;
import com.galritec.chatomat.adapter.ListUsersAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.Friend;

import app.api.ChatService;
import app.api.RetrofitProvider;

import io.socket.emitter.Emitter;

import handlers.EventRunnable;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.Socket;

import app.util.AppInitializer;

import app.runnables.DispatchRunnable;

public class GroupOnlineUserFragment extends Fragment implements ListUsersAdapter.ListEventListener {
    public List<Friend> groupOnlineUserList = new ArrayList<>();
    public String groupId;
    public ListUsersAdapter listUsersAdapter;
    public RecyclerView groupOnlineUserRv;
    private FragmentActivity activityContext;
    public int groupMemberCount;
    public TextView leftFromGroupBtn;
    public ProgressBar userOnlineListPb;
    /**
     * Set only by the three-argument constructor. A fragment built with the no-argument
     * constructor, as the framework does on recreation, keeps it null, so every use checks for
     * null.
     */
    private GroupMembershipListener eventListener = null;
    private final Emitter.Listener onUserLeft;
    public Context context = null;
    private Socket mSocket;
    private final Emitter.Listener onUserJoined;

    public GroupOnlineUserFragment() {
        this.onUserJoined = (args) -> {
            requireActivity().runOnUiThread(new DispatchRunnable(0, this, args));
        };
        this.onUserLeft = (args) -> {
            dispatchUserLeft(this, args);
        };
    }

    /**
     * The groupId and groupMemberCount set here are overridden by the arguments bundle in
     * onCreateView when one is present.
     */
    public GroupOnlineUserFragment(String groupId, int groupMemberCount, GroupMembershipListener groupMembershipListener) {
        this.onUserJoined = (args) -> {
            requireActivity().runOnUiThread(new DispatchRunnable(0, this, args));
        };
        // Unlike the no-argument constructor, this constructor uses a ForwardingCallback as the
        // leave listener instead of a lambda calling dispatchUserLeft.
        this.onUserLeft = new ForwardingCallback(this, 1);
        this.groupId = groupId;
        this.groupMemberCount = groupMemberCount;
        eventListener = groupMembershipListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityContext = (FragmentActivity) context;
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);
        View view = inflater.inflate(R.layout.fragment_online_group_user, container, false);
        leftFromGroupBtn = view.findViewById(R.id.leftFromGroupBtn);
        userOnlineListPb = view.findViewById(R.id.userOnlineListPb);
        groupOnlineUserRv = view.findViewById(R.id.groupOnlineUserRv);

        if (activityContext != null) {
            context = activityContext;
        } else {
            context = requireActivity();
        }

        mSocket = ((App) requireActivity().getApplication()).getSocket();
        // Registered for each new view. onDestroyView removes the same listener objects, which is
        // why these fields are final.
        mSocket.on("user joined the room", onUserJoined);
        mSocket.on("user left the room", onUserLeft);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without these keys yields a null groupId and 0 members, so no placeholders
            // are added.
            groupId = bundle.getString("groupId");
            groupMemberCount = bundle.getInt("groupMemberCount");
        }

        // placeholder rows until the online members are loaded
        groupOnlineUserList.clear();
        // Example: a groupMemberCount of 3 gives [null, null, null], shown as three rows until the
        // response arrives.
        for (int i = 0; i < groupMemberCount; i++) {
            groupOnlineUserList.add(null);
        }

        listUsersAdapter = new ListUsersAdapter(context, groupOnlineUserList, 2, this);
        // The view's size does not depend on adapter content, and with no item animator, rebuilt
        // rows appear without change animations.
        groupOnlineUserRv.setHasFixedSize(true);
        groupOnlineUserRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        groupOnlineUserRv.setAdapter(listUsersAdapter);
        groupOnlineUserRv.setItemAnimator(null);

        leftFromGroupBtn.setOnClickListener(new OnlineUserClickListener(this, 3));

        getOnlineUser();

        return view;
    }

    private void getOnlineUser() {
        RetrofitProvider.getRetrofit(context)
                .create(ChatService.class)
                .getRoomOnlineMembers(groupId)
                .enqueue(new Callback<List<Friend>>() {
                    @Override
                    public void onFailure(Call<List<Friend>> call, Throwable throwable) {
                        // On failure, the progress bar and placeholders stay and only a toast is
                        // shown.
                        Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<List<Friend>> call, Response<List<Friend>> res) {
                        try {
                            // Hidden on every response, whatever its outcome.
                            userOnlineListPb.setVisibility(View.GONE);
                            // An empty successful response replaces the placeholders with an empty
                            // list.
                            if (res.isSuccessful() && res.body() != null) {
                                groupOnlineUserRv.setVisibility(View.VISIBLE);
                                groupOnlineUserList.clear();
                                groupOnlineUserList.addAll(res.body());
                                listUsersAdapter.notifyDataSetChanged();
                                // changeMemberCount receives the same list instance the adapter
                                // uses.
                                if (eventListener != null)
                                    eventListener.changeMemberCount(groupOnlineUserList);
                            } else if (res.code() == 406 && res.errorBody() != null) {
                                // 406: not enough tokens to view the group
                                try {
                                    Gson parser = new Gson();
                                    // errorBody().string() consumes the body. A parse failure or
                                    // missing data is caught below, and nothing is shown.
                                    CustomResponseBody body = parser.fromJson(res.errorBody().string(), CustomResponseBody.class);
                                    if (eventListener != null)
                                        eventListener.showGroupLicense(body.getData().getRequiredToken(), body.getData().getAvailableToken());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other non-success code keeps the placeholders and shows a
                                // network error.
                                Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void onUserJoinedEvent(Object[] args) {
        try {
            // Every field is required: getString and getInt throw JSONException on a missing key,
            // and the whole event is then dropped.
            JSONObject data = (JSONObject) args[0];
            String roomId = data.getString("roomId");
            String userId = data.getString("_id");
            String name = data.getString("name");
            String age = data.getString("age");
            String imageUrl = data.getString("imageUrl");
            String thumbImageUrl = data.getString("thumbImageUrl");
            int sex = data.getInt("sex");
            // Events for other rooms, and the current user's own join, are ignored.
            if (roomId.equals(groupId) && !App.userId.equals(userId)) {
                Friend friend = new Friend(userId, name, age, imageUrl, thumbImageUrl, sex);
                // Membership is checked with Friend's equals, so a user already listed is not
                // added twice.
                if (!groupOnlineUserList.contains(friend)) {
                    groupOnlineUserList.add(friend);
                    if (eventListener != null)
                        eventListener.changeMemberCount(groupOnlineUserList);
                    listUsersAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onUserLeftEvent(Object[] args) {
        try {
            JSONObject data = (JSONObject) args[0];
            String roomId = data.getString("roomId");
            String userId = data.getString("_id");
            String name = data.getString("name");
            String age = data.getString("age");
            String imageUrl = data.getString("imageUrl");
            String thumbImageUrl = data.getString("thumbImageUrl");
            int sex = data.getInt("sex");
            // The same filters apply as for joins: another room, or the current user's own
            // departure, changes nothing.
            if (roomId.equals(groupId) && !App.userId.equals(userId)) {
                Friend friend = new Friend(userId, name, age, imageUrl, thumbImageUrl, sex);
                if (groupOnlineUserList.contains(friend)) {
                    // List.remove(Object) removes only the first equal entry.
                    groupOnlineUserList.remove(friend);
                    if (eventListener != null)
                        eventListener.changeMemberCount(groupOnlineUserList);
                    listUsersAdapter.notifyDataSetChanged();
                } else if (groupOnlineUserList.contains(null)) {
                    // list still shows placeholders: drop one of them
                    groupOnlineUserList.remove(null);
                    // remove(null) took out only the first null, so with 3 placeholders one
                    // departure leaves 2 before the count is reported.
                    if (eventListener != null)
                        eventListener.changeMemberCount(groupOnlineUserList);
                    listUsersAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the pair added in onCreateView, so a recreated view registers them again
        // without duplicates.
        mSocket.off("user joined the room", onUserJoined);
        mSocket.off("user left the room", onUserLeft);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityContext = null;
    }

    /**
     * Applies a leave event directly. It touches the adapter, so callers must be on the UI thread.
     */
    public static void handleUserLeft(GroupOnlineUserFragment fragment, Object[] args) {
        fragment.onUserLeftEvent(args);
    }

    public static void onLeaveGroupClick(GroupOnlineUserFragment fragment, View view) {
        // A click does nothing when no GroupMembershipListener was given.
        if (fragment.eventListener != null)
            fragment.eventListener.leftFromGroupOnClick();
    }

    public static void dispatchUserLeft(GroupOnlineUserFragment fragment, Object[] args) {
        // Socket callbacks run off the UI thread, so the event is posted to it with mode 1.
        fragment.requireActivity().runOnUiThread(new EventRunnable(1, fragment, args));
    }

    /**
     * Applies a join event directly and, like handleUserLeft, must run on the UI thread.
     */
    public static void handleUserJoined(GroupOnlineUserFragment fragment, Object[] args) {
        fragment.onUserJoinedEvent(args);
    }

    public interface GroupMembershipListener {
        void leftFromGroupOnClick();
        void changeMemberCount(List<Friend> list);
        void showGroupLicense(int requiredToken, int availableToken);
    }

    /**
     * Starts the activity with the context the adapter passes, not with this fragment's own
     * context.
     */
    @Override
    public void itemOnClick(Context context, Intent intent) {
        context.startActivity(intent);

    }

    /**
     * Unblocking has no effect in this list.
     */
    @Override
    public void itemOnUnblockClick(String userId) {

    }

}
