/*
 * Shows the list of chat groups in a RecyclerView, loading it over Retrofit from
 * ChatService.getRoomsInformation, and keeps the app bar elevation in step with the scroll
 * position. Fetching is gated by handelFetchGroupList, which runs on resume and from
 * onSocketConnected. It needs a stored socket id and a connected socket, and it fetches when the
 * list is empty or the last successful load is stale. A "mejoined" socket event posts a UiTask to
 * the UI thread, and swipe refresh goes through CallbackAdapter. groupListItems is shared with the
 * adapter, so changes to it are followed by notifyDataSetChanged.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.sdk.AppLovinSdkUtils;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.adapter.GroupListAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.Group;
import com.galritec.chatomat.model.GroupList;

import app.api.ChatService;
import app.api.RetrofitProvider;

import io.socket.emitter.Emitter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.prefs.PreferenceStore;

import runner.UiTask;

import io.socket.client.Socket;

import app.util.AppInitializer;

import app.runnables.CallbackAdapter;

public class GroupListFragment extends Fragment {

    public ProgressBar groupListPb;
    private FragmentActivity activityContext;
    public RecyclerView groupListRv;
    public GroupListAdapter adapter;
    public SwipeRefreshLayout groupListSr;
    /**
     * The adapter holds this same list instance, so updates are made to its contents in place.
     */
    public List<Group> groupListItems = new ArrayList<>();
    public Context context = null;
    private Socket mSocket;
    private final Emitter.Listener onMeJoined;

    public GroupListFragment() {

        // Socket listeners run off the UI thread, so the work is posted to the UI thread.
        this.onMeJoined = (args)->{
            AppLovinSdkUtils.runOnUiThread(new UiTask(this, 1));
        };

    }



    private void getGroupListFromServer() {
        try {
            RetrofitProvider.getRetrofit(context).create(ChatService.class)
                    .getRoomsInformation()
                    .enqueue(new Callback<GroupList>() {
                        @Override
                        public void onFailure(Call<GroupList> call, Throwable throwable) {
                            // On failure, the progress bar stays as it is and the list keeps its
                            // items. Exceptions while showing the toast are caught and printed.
                            try {
                                Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(Call<GroupList> call, Response<GroupList> res) {
                            // A non-success response hides the progress bar and keeps the
                            // current items.
                            if (!res.isSuccessful()) {
                                groupListPb.setVisibility(View.GONE);
                                groupListRv.setVisibility(View.VISIBLE);
                                return;
                            }
                            try {

                                groupListPb.setVisibility(View.GONE);
                                groupListRv.setVisibility(View.VISIBLE);

                                // An empty or missing body keeps the current items and does not
                                // refresh the lastGroupListUpdate timestamp.
                                if (res.body() != null) if (res.body().getGroupList().size() > 0) {
                                    groupListItems.clear();
                                    groupListItems.addAll(res.body().getGroupList());
                                    adapter.notifyDataSetChanged();
                                    // handelFetchGroupList compares the current time against this
                                    // timestamp to decide whether the list is stale.
                                    PreferenceStore.putLong(context, "lastGroupListUpdate", new Date().getTime());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so onCreateView can use the attached activity as its context. onDetach clears it.
        activityContext = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        // The fragment instance can outlive its view, so items from an earlier view are dropped
        // before the adapter is rebuilt.
        groupListItems.clear();
        groupListPb = view.findViewById(R.id.groupListPb);
        groupListRv = view.findViewById(R.id.groupListRv);
        groupListSr = view.findViewById(R.id.groupListSr);

        if (activityContext != null) {
            context = activityContext;
        } else {
            context = requireActivity();
        }

        mSocket = ((App) requireActivity().getApplication()).getSocket();
        // Removing before adding keeps a single registration of the same listener when the view is
        // created again.
        mSocket.off("mejoined", onMeJoined);
        mSocket.on("mejoined", onMeJoined);

        groupListRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new GroupListAdapter(context, groupListItems);
        groupListRv.setAdapter(adapter);

        // Both listeners need groupListRv and groupListSr, so they are set up after the views are
        // found.
        onSwipeRefresh();
        initScrollListener();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView. The listener stays registered across view
        // recreation until the fragment itself is destroyed.
        this.mSocket.off("mejoined", this.onMeJoined);
    }

    private void initScrollListener() {
        groupListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true when content sits above the visible area, so the
                // app bar is raised to 50 unless the list is at its top.
                if (groupListRv.canScrollVertically(-1)) {
                    MainActivity.mainAppBarLayout.setElevation(50);
                } else {
                    MainActivity.mainAppBarLayout.setElevation(0);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityContext = null;
    }

    private void onSwipeRefresh() {
        groupListSr.setOnRefreshListener(new CallbackAdapter(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero offset means the list is at its top, matching the rule in onScrolled.
        if (groupListRv.computeVerticalScrollOffset() == 0) {
            MainActivity.mainAppBarLayout.setElevation(0);
        } else {
            MainActivity.mainAppBarLayout.setElevation(50);
        }
        handelFetchGroupList();
    }

    // refetches when the list is empty or the last update is older than a minute
    private void handelFetchGroupList() {
        // Fetches only after onSocketConnected has stored a non-empty socket id in
        // App.socketId and the socket is connected.
        if (!Objects.equals(App.socketId, "") && App.socketId != null) {
            if (mSocket.connected())
                if (groupListItems.size() == 0) {
                    getGroupListFromServer();
                } else {
                    long lastUpdate = PreferenceStore.getLong(context, "lastGroupListUpdate");

                    if (lastUpdate != 0) {
                        long now = new Date().getTime();
                        long timeDiff = now - lastUpdate;
                        // convert truncates to whole minutes, so a fetch needs at least 120000 ms.
                        // For example, 119999 ms gives 1 and is skipped, while 120000 ms gives 2
                        // and fetches.
                        if (TimeUnit.MINUTES.convert(timeDiff, TimeUnit.MILLISECONDS) > 1) {
                            getGroupListFromServer();
                        }
                    } else {
                        // A stored value of 0 is treated as no record, so the current time is
                        // saved instead of fetching.
                        PreferenceStore.putLong(context, "lastGroupListUpdate", new Date().getTime());
                    }
                }
        }
    }

    /**
     * Starts an asynchronous fetch and stops the refresh spinner at once, without waiting for the
     * response.
     */
    public static void refreshFromSwipe(GroupListFragment fragment) {
        fragment.getGroupListFromServer();
        fragment.groupListSr.setRefreshing(false);
    }

    /**
     * Records the socket id that handelFetchGroupList requires before fetching. Any exception,
     * such as from a socket not yet set, is printed and dropped.
     */
    public static void onSocketConnected(GroupListFragment fragment) {
        try {
            App.socketId = fragment.mSocket.id();
            fragment.handelFetchGroupList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
