/*
 * Shows friend requests as a paged, pull-to-refresh list and sends accept or reject answers back
 * to the server. Page 1 is requested on resume and on the "mejoined" socket event until a page
 * with items has arrived, and again on every swipe refresh. Scrolling near the end requests the
 * next page while the server's total is larger than the number of rows held. Each page with items
 * is added to activityList, which the adapter shares, and sets the global activity badge to the
 * list size. Each answered request removes its row and lowers the badge by one, and socket
 * callbacks are moved to the UI thread before any view is touched.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.sdk.AppLovinSdkUtils;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.FriendListActivity;
import com.galritec.chatomat.adapter.UserActivityAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.SpeedyLinearLayoutManager;
import com.galritec.chatomat.model.FriendRequest;
import com.galritec.chatomat.model.UserActivityResult;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import app.util.AppInitializer;

import account.AccountLogout;

import java.util.ArrayList;
import java.util.List;

import app.runnables.ActivityRunnable;

import org.json.JSONObject;

import app.api.RetrofitProvider;
import app.api.ChatService;

import okhttp3.ResponseBody;

import io.socket.client.Socket;

import io.socket.emitter.Emitter;

public class PrivateActivityFragment extends Fragment implements UserActivityAdapter.FriendRequestListener {


    private Socket mSocket;
    public SwipeRefreshLayout userActivityListSr;
    /**
     * This is the same list instance handed to the adapter in onCreateView, so it is only changed
     * in place (clear and addAll) and then followed by a notify call to the adapter.
     */
    public List<FriendRequest> activityList = new ArrayList<>();
    public RecyclerView userActivityListRv;
    /**
     * Host activity used for Retrofit, toasts and the badge; it is set in onCreateView.
     */
    public Context context = null;
    public FrameLayout userActivityListPb;
    public LinearLayout userActivityListEmptyState;
    public Button friendListBtn;
    public UserActivityAdapter adapter;


    private FragmentActivity activityContext;
    /**
     * totalActivity is the server's total from the last page that had items, and pageNumber is the
     * last page requested, starting at 1.
     */
    public int totalActivity = 0, pageNumber = 1;
    /**
     * endOfList is set once a successful page comes back with no items and stops scroll paging
     * until a refresh. getList becomes true after the first page with items and then blocks the
     * page-1 reload in onResume and onMemberJoined until the view is recreated.
     */
    public boolean endOfList = false, getList = false;
    // True while a next-page request is pending.
    private boolean loadingPage = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; otherwise the cast throws ClassCastException.
        this.activityContext = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the reference to the host activity
        this.activityContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context baseContext = getContext();
        String language = App.language;
        AppInitializer.setLocale(baseContext, language);
        View root = inflater.inflate(R.layout.fragment_private_activity, container, false);


        // The fragment instance can outlive its view, so paging state is reset for each new view
        // and the adapter below is rebuilt around the emptied list.
        activityList.clear();
        totalActivity = 0;
        pageNumber = 1;
        endOfList = false;
        getList = false;
        userActivityListSr = root.findViewById(R.id.user_activity_list_sr);
        userActivityListRv = root.findViewById(R.id.user_activity_list_rv);
        userActivityListEmptyState = root.findViewById(R.id.user_activity_list_empty_state);
        userActivityListPb = root.findViewById(R.id.user_activity_list_pb);
        friendListBtn = root.findViewById(R.id.friend_list_btn);

        // Uses the attached activity if there is one; requireActivity throws if the fragment is
        // not attached.
        if (this.activityContext != null)
            context = this.activityContext;
        else
            context = requireActivity();

        mSocket = ((App) requireActivity().getApplication()).getSocket();
        // The fragment can outlive its view, so drop listeners added for an earlier view first.
        mSocket.off("friend request", onFriendRequestReceived);
        mSocket.off("mejoined", onMeJoined);
        // The listeners are final fields, so the off() calls above and in onDestroy remove exactly
        // these instances.
        mSocket.on("friend request", onFriendRequestReceived);
        mSocket.on("mejoined", onMeJoined);

        userActivityListRv.setHasFixedSize(true);

        userActivityListRv.setLayoutManager(new SpeedyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        adapter = new UserActivityAdapter(context, activityList, this);
        userActivityListRv.setAdapter(adapter);
        // With a change duration of zero, rows updated through notify calls show their new content
        // without the cross-fade.
        userActivityListRv.getItemAnimator().setChangeDuration(0);
        // The empty state stays invisible (not gone) until a load ends without data.
        userActivityListEmptyState.setVisibility(View.INVISIBLE);
        friendListBtn.setOnClickListener(v -> openFriendList(v));

        // This only installs the swipe listener; the first page-1 request comes from onResume.
        onSwipeRefresh();

        initScrollListener();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners stay registered across view recreations until the fragment itself is
        // destroyed.
        mSocket.off("friend request", onFriendRequestReceived);
        mSocket.off("mejoined", onMeJoined);
    }

    /**
     * Socket callbacks arrive off the main thread, so this one hands itself and the event
     * arguments to ActivityRunnable with kind 0 on the UI thread. requireActivity throws
     * IllegalStateException if the fragment is detached when an event arrives.
     */
    private final Emitter.Listener onFriendRequestReceived = new FriendRequestListener(this) {
        @Override
        public final void call(Object... args) {
            PrivateActivityFragment fragment = PrivateActivityFragment.this;
            fragment.requireActivity().runOnUiThread(new ActivityRunnable(0, this, args));
        }
    };

    /**
     * The event arguments are ignored; both this path and handleFriendRequestEvent end in
     * onMemberJoined on the UI thread.
     */
    private final Emitter.Listener onMeJoined = args -> onFriendRequestEvent(args);

    private void onFriendRequestEvent(Object[] args) {

        AppLovinSdkUtils.runOnUiThread(() -> PrivateActivityFragment.this.onMemberJoined());
    }

    private void openFriendList(View root) {
        Intent intent = new Intent(context, FriendListActivity.class);
        startActivity(intent);
    }

    /**
     * Resets paging so the scroll listener starts again from page 1. The list is not cleared here
     * but replaced when page 1 returns items. The spinner stops at once instead of waiting for the
     * response, and loadingPage is left unchanged, so a page request already in flight still
     * blocks paging until it completes.
     */
    private void refreshFriendList() {
        userActivityListEmptyState.setVisibility(View.INVISIBLE);
        pageNumber = 1;
        endOfList = false;
        totalActivity = 0;
        getFriendList(1);
        userActivityListSr.setRefreshing(false);
    }

    /**
     * Stores the socket's id in App.socketId and loads page 1 only if no page with items has been
     * loaded yet. Exceptions are logged and swallowed.
     */
    private void onMemberJoined() {
        try {
            App.socketId = mSocket.id();

            if (!this.getList) {
                getFriendList(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.hideKeyboard(requireActivity(), requireActivity().getCurrentFocus());
        // getList stops resumes from fetching again once items are loaded; later changes come from
        // swipe refresh or scrolling.
        if(!getList)
        getFriendList(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any swipe spinner that is still showing.
        userActivityListSr.setRefreshing(false);
    }

    /**
     * Fetches one page asynchronously. Retrofit on Android delivers both callbacks on the main
     * thread, so they touch views directly once isAdded confirms the fragment is still attached.
     * Page 1 replaces the list when it has items; later pages are appended.
     */
    private void getFriendList(final int page) {
        RetrofitProvider.getRetrofit(context)
                .create(ChatService.class)
                .getFriendRequestList(page)
                .enqueue(new Callback<UserActivityResult>() {
                    @Override
                    public void onFailure(Call<UserActivityResult> call, Throwable t) {
                        // Paging state is rolled back even when detached. loadingPage is released,
                        // and pageNumber steps back only if no newer page was requested, so the
                        // next scroll retries the same page. Example: the scroll raised pageNumber
                        // to 3 and page 3 fails, so pageNumber becomes 2 and the next scroll asks
                        // for page 3 again.
                        if (page > 1) {
                            loadingPage = false;
                            if (page == pageNumber) pageNumber--;
                        }
                        if (isAdded()) {
                            userActivityListPb.setVisibility(View.GONE);
                            if (activityList.isEmpty()) {
                                userActivityListEmptyState.setVisibility(View.VISIBLE);
                            } else
                                Toast.makeText(context, getString(R.string.activity_list_failure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Call<UserActivityResult> call, Response<UserActivityResult> response) {
                        // On success pageNumber stays advanced; only the in-flight flag is
                        // released.
                        if (page > 1) loadingPage = false;
                        if (isAdded()) {
                            userActivityListPb.setVisibility(View.GONE);
                            try {
                                // Check if response is successful AND has data
                                if (response.isSuccessful() && response.body() != null) {
                                    // Show the list once a response body arrived
                                    userActivityListRv.setVisibility(View.VISIBLE);

                                    // Check if items exist and are not empty
                                    if (response.body().getItems() != null && response.body().getItems().size() > 0) {
                                        // Clear only on first page to avoid duplicates
                                        if (page == 1) {
                                            activityList.clear();
                                        }

                                        getList = true;
                                        // Taken from every page with items; it drives the scroll
                                        // listener's test totalActivity > activityList.size().
                                        totalActivity = response.body().getTotalItems();
                                        activityList.addAll(response.body().getItems());

                                        // The badge counts the rows held here, not totalActivity,
                                        // so it grows as later pages are appended.
                                        AccountLogout.activityBadgeCount = activityList.size();
                                        AccountLogout.updateBadge(context);

                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // Empty items array in valid response - end of pagination
                                        endOfList = true;
                                        // totalActivity is 0 only if no page with items has
                                        // arrived since the last reset, so an empty later page
                                        // leaves the existing rows visible.
                                        if (totalActivity == 0) {
                                            userActivityListEmptyState.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // A 404 is treated as having no requests, so the rows and the
                                    // badge are both cleared.
                                    if (response.code() == 404) {
                                        // Clear existing data for "not found" case
                                        activityList.clear();
                                        adapter.notifyDataSetChanged();
                                        AccountLogout.activityBadgeCount = activityList.size();
                                        AccountLogout.updateBadge(context);
                                        userActivityListEmptyState.setVisibility(View.VISIBLE);
                                    } else {
                                        // Other failed responses
                                        if (activityList.isEmpty()) {
                                            userActivityListEmptyState.setVisibility(View.VISIBLE);
                                        } else {
                                            Toast.makeText(context, getString(R.string.activity_list_failure), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Handle unexpected errors
                                if (activityList.isEmpty()) {
                                    userActivityListEmptyState.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(context, getString(R.string.activity_list_failure), Toast.LENGTH_SHORT).show();
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Attached once per view from onCreateView; onScrolled casts to the SpeedyLinearLayoutManager
     * set there.
     */
    private void initScrollListener() {
        userActivityListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Get the LayoutManager from the RecyclerView
                SpeedyLinearLayoutManager linearLayoutManager =
                        (SpeedyLinearLayoutManager) recyclerView.getLayoutManager();

                // Check if the RecyclerView is not at the end of the list and
                // if the total activity count is greater than the current list size
                if (!endOfList && totalActivity > activityList.size()
                        && activityList.size() != 0 && linearLayoutManager != null) {

                    // Example: with 20 rows held and 35 in total, the threshold is 20 - 11 = 9, so
                    // page 2 is requested once row 9 is the last visible row. With 11 or fewer
                    // rows held, the threshold is 0 or less, so the next scroll callback requests
                    // the next page.
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                    // Load more items when the last visible item position is near the end of the list
                    if (!loadingPage && lastVisibleItemPosition >= activityList.size() - 11) {
                        // The flag is set before the request so later scroll callbacks cannot
                        // start a second request. getFriendList releases it in either callback for
                        // pages above 1.
                        loadingPage = true;
                        pageNumber++;
                        getFriendList(pageNumber); // Fetch the next page of items
                    }
                }
            }
        });
    }

    private void onSwipeRefresh() {
        // Goes through the static onSwipeRefreshTriggered, which calls refreshFriendList.
        userActivityListSr.setOnRefreshListener(() -> onSwipeRefreshTriggered(this));
    }

    /**
     * Called by the adapter when a request row is answered; status is sent unchanged as the
     * request's status field.
     */
    @Override
    public void responseToFriendRequest(String friendId, int status) {
        friendRequestResponse(friendId, status);
    }

    /**
     * Posts the requester id and the status. In both callbacks the row's progress indicator is
     * removed if the fragment is still attached. A success or a 404 removes the row and lowers the
     * badge by one. A 422 shows the server's data.msg text, while 500 and other codes show generic
     * messages.
     */
    private void friendRequestResponse(String friendId, int accept) {
        JsonObject params = new JsonObject();
        params.addProperty("requesterId", friendId);
        params.addProperty("status", accept);

        RetrofitProvider.getRetrofit(context)
                .create(ChatService.class)
                .applyFriendRequest(params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (isAdded()) {
                            adapter.removeProgressBar(friendId);
                            Toast.makeText(context, getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (isAdded()) {
                            adapter.removeProgressBar(friendId);
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    adapter.removeItem(friendId);
                                    AccountLogout.activityBadgeCount -= 1;
                                    AccountLogout.updateBadge(context);

                                    // The empty state appears once the last held row has been
                                    // answered.
                                    if (activityList.isEmpty()) {
                                        userActivityListEmptyState.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (response.code() == 404) {
                                        Toast.makeText(context, getString(R.string.friend_request_expired_404), Toast.LENGTH_SHORT).show();
                                        adapter.removeItem(friendId);
                                        AccountLogout.activityBadgeCount -= 1;
                                        AccountLogout.updateBadge(context);

                                        if (activityList.isEmpty()) {
                                            userActivityListEmptyState.setVisibility(View.VISIBLE);
                                        }
                                    } else if (response.code() == 422 && response.errorBody() != null) {
                                        try {
                                            // The error body is read as a string once; if parsing
                                            // fails, the error is only logged and no toast is
                                            // shown.
                                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                                            JSONObject data = jObjError.getJSONObject("data");
                                            Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (response.code() == 500) {
                                        Toast.makeText(context, getString(R.string.server_failure), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    // Bridges the dispatch classes call.
    public static void handleFriendRequestEvent(PrivateActivityFragment fragment, Object[] args) {
        fragment.onFriendRequestEvent(args);
    }

    public static void onSwipeRefreshTriggered(PrivateActivityFragment fragment) {
        fragment.refreshFriendList();
    }

    /**
     * Named base of the friend-request socket listener; ActivityRunnable (kind 0) reads the
     * fragment through outer.
     */
    public abstract static class FriendRequestListener implements Emitter.Listener {
        public final PrivateActivityFragment outer;

        /**
         * The anonymous listener in the fragment passes the fragment itself as outer.
         */
        FriendRequestListener(PrivateActivityFragment outer) {
            this.outer = outer;
        }
    }
}
