/*
 * Shows a paged grid of online users fetched from ChatService, filtered by gender, age range and
 * online status. getOnlineFriends sends each request, and a request counter lets only the newest
 * reply touch the views. The pagingDate from each reply is the cursor for the next page, which the
 * scroll listener requests once the last visible item comes within 20 of the list's end. Swipe
 * refresh and applying a filter always restart with a fresh load, while resume and socket events
 * do so only when the list is empty. onCreateView must run first, since it binds the views, builds
 * the adapter and registers the socket listeners that onDestroyView removes.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.SwipeableOnlineUserStackActivity;
import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.FilterMemberDialog;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.MemberList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.RetrofitProvider;
import app.api.ChatService;

import app.util.AppUtils;
import app.util.AppInitializer;

import app.prefs.PreferenceStore;

import io.socket.client.Socket;

import io.socket.emitter.Emitter;

public class OnlineUserFragment extends Fragment implements FilterMemberDialog.FilterListener {
    // === Global Variables ===
    public SwipeRefreshLayout onlineUserSr;
    public RecyclerView onlineUserRV;
    public OnlineUserAdapter onlineUserAdapter;
    /**
     * The adapter gets this same list in its constructor, so each change must be followed by a
     * notify call; with showOnlineUsersCount, index 0 may hold a null header entry.
     */
    public List<Friend> onlineUserList = new ArrayList<>();

    public FrameLayout swipeableUserListBtn;
    public FrameLayout filterBtnView;
    public Button memberListFilterBtn;
    public TextView userOnlineFilterBadge;

    private FragmentActivity activityContext;
    private Socket mSocket;

    /**
     * Both stay -1 until the scroll listener first measures the visible range.
     */
    public int firstItemInWindow = -1;
    public int lastItemInWindow = -1;
    /**
     * Holds list positions to remove later; it is walked from the last element backwards and stops
     * at the first position still in view, so it only clears every eligible entry when positions
     * are stored in ascending order.
     */
    public ArrayList<Integer> bankOfItemHoldToRemove = new ArrayList<>();

    public ProgressBar onlineUserListProgressbar;
    /**
     * A null cursor means the next request starts from the top; the scroll listener also stops
     * paging while it is null.
     */
    public String pagingDate = null;
    public String gender = null, ageRange = null;
    public Boolean onlineStatus = null;
    /**
     * Set when the scroll listener starts a page request so further scroll events don't send
     * duplicates; only a callback whose request id is still current resets it.
     */
    public boolean loadMore = false;

    public RecyclerView.OnScrollListener scrollListener = null;

    public boolean showOnlineUsersCount;

    public Context context = null;

    /**
     * Each request captures the pre-incremented value, so a reply whose id no longer matches
     * belongs to a superseded request and is ignored.
     */
    private int onlineUsersRequestId = 0;

    private void getOnlineFriends(Boolean getFresh) {
        int filterCount = 0;

        // A fresh load resets only the cursor and the scroll position; the list itself is cleared
        // only once a reply with users arrives.
        if (getFresh) {
            pagingDate = null;
            onlineUserRV.scrollToPosition(0);
        }

        // The range 18-99 is treated as no age filter, so it is neither counted nor sent. For
        // example, gender set and ageRange "20-30" gives a badge of 2.
        if (Objects.equals(ageRange, "18-99")) ageRange = null;
        if (ageRange != null) filterCount++;
        if (gender != null) filterCount++;

        if (filterCount > 0) {
            userOnlineFilterBadge.setText(String.valueOf(filterCount));
        } else {
            // The badge is only hidden here; a successful reply can show it again if the server
            // reports an online filter.
            userOnlineFilterBadge.setVisibility(View.INVISIBLE);
        }

        int finalFilterCount = filterCount;
        final int requestId = ++onlineUsersRequestId;
        ChatService getOnlineUsersApiService = RetrofitProvider.getRetrofit(context).create(ChatService.class);
        getOnlineUsersApiService.getOnlineUsers(pagingDate, onlineStatus, ageRange, gender)
                .enqueue(new Callback<MemberList>() {
                    @Override
                    public void onResponse(Call<MemberList> call, Response<MemberList> response) {
                        // isAdded guards against touching views after the fragment has been
                        // detached while the request was in flight.
                        if (isAdded() && requestId == onlineUsersRequestId) {
                            loadMore = false;
                            onlineUserListProgressbar.setVisibility(View.GONE);
                            onlineUserRV.setVisibility(View.VISIBLE);
                            if (response.isSuccessful()) {
                                memberListFilterBtn.setVisibility(View.VISIBLE);

                                // ✅ Filter UI Update
                                int updatedFilterCount = finalFilterCount;
                                if (response.body() != null) {
                                    // The server's applied online status replaces the local choice
                                    // and counts as one more filter when true, so two local
                                    // filters plus online status give a badge of 3.
                                    onlineStatus = response.body().getAppliedFilter().getOnlineStatus();
                                    if (onlineStatus) updatedFilterCount++;
                                    userOnlineFilterBadge.setText(String.valueOf(updatedFilterCount));
                                }
                                if (updatedFilterCount > 0) {
                                    userOnlineFilterBadge.setVisibility(View.VISIBLE);
                                }

                                // ✅ Load Online User List
                                if (response.body() != null && !response.body().getUsers().isEmpty()) {
                                    if (getFresh) onlineUserList.clear();
                                    // The null entry is the header slot that
                                    // FirstItemSpanSizeLookup stretches across the row when it
                                    // sits at position 0, so only a fresh load adds it.
                                    if (getFresh && showOnlineUsersCount) onlineUserList.add(null);
                                    onlineUserList.addAll(response.body().getUsers());
                                    App.onlineUserCount = onlineUserList.size();
                                    onlineUserAdapter.notifyDataSetChanged();
                                    // The last-seen date of this page becomes the cursor for the
                                    // next request.
                                    pagingDate = response.body().getLastSeenDate();
                                    if (getFresh && scrollListener != null) {
                                        // Running onScrolled with zero deltas reapplies the app
                                        // bar elevation and, when a short fresh page already ends
                                        // within 20 items of view, starts the next page at once;
                                        // with dy of 0 no held items are removed.
                                        scrollListener.onScrolled(onlineUserRV, 0, 0);
                                    }
                                } else {
                                    pagingDate = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberList> call, Throwable t) {
                        // A stale failure is dropped completely, leaving loadMore as the current
                        // request set it.
                        if (requestId != onlineUsersRequestId) return;
                        loadMore = false;
                        if (isAdded()) {
                            onlineUserListProgressbar.setVisibility(View.GONE);
                            onlineUserRV.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initScrollListener() {
        // Stored in a field so getOnlineFriends can call onScrolled directly after a fresh load.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adjust AppBar elevation
                if (onlineUserRV.canScrollVertically(-1)) {
                    MainActivity.mainAppBarLayout.setElevation(50f);
                } else {
                    MainActivity.mainAppBarLayout.setElevation(0f);
                }

                // Remove items held for removal once they lie below the visible range
                LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    firstItemInWindow = layoutManager.findFirstVisibleItemPosition();
                    lastItemInWindow = layoutManager.findLastVisibleItemPosition();

                    // Only while scrolling up are held rows moving out below the view. With
                    // lastItemInWindow 40 and held positions [12, 55, 60], 60 and then 55 are
                    // removed and the loop stops at 12, which stays held.
                    if (dy < 0 && !bankOfItemHoldToRemove.isEmpty()) {
                        // Removing the highest position first keeps the lower held positions
                        // pointing at the same entries.
                        for (int i = bankOfItemHoldToRemove.size() - 1; i >= 0; i--) {
                            Integer indexOfItemToRemove = bankOfItemHoldToRemove.get(i);
                            if (indexOfItemToRemove.intValue() <= lastItemInWindow) break;
                            // A held position at or past the list's end is dropped from the bank
                            // without removing anything.
                            if (indexOfItemToRemove.intValue() < onlineUserList.size()) {
                                // parseInt yields an int, so List.remove(int) removes by position,
                                // whereas the boxed Integer below makes remove(Object) delete the
                                // first equal value from the bank.
                                onlineUserList.remove(Integer.parseInt(indexOfItemToRemove.toString()));
                                onlineUserAdapter.notifyDataSetChanged();
                            }
                            bankOfItemHoldToRemove.remove(indexOfItemToRemove);
                        }
                    }
                }

                // With 50 entries, a last visible position of 31 meets 31 >= 30 and starts the
                // next page; loadMore is set before the call so later scroll events don't repeat
                // it.
                if (!loadMore && pagingDate != null) {
                    if (onlineUserList.size() != 0) {
                        if (layoutManager != null) {
                            if (layoutManager.findLastVisibleItemPosition() >= (onlineUserList.size() - 20)) {
                                loadMore = true;
                                getOnlineFriends(false);
                            }
                        }
                    }
                }
            }
        };

        onlineUserRV.addOnScrollListener(scrollListener);
    }

    private void onSwipeRefresh() {
        // The refresh spinner is turned off right after the request is sent, not when its reply
        // arrives.
        onlineUserSr.setOnRefreshListener(() -> {
            bankOfItemHoldToRemove.clear();
            getOnlineFriends(true);
            onlineUserSr.setRefreshing(false);
        });
    }

    @Override
    public void onApplyFilterClicked(String selectedGender, String selectedAgeRange, Boolean selectedStatus) {
        // Only gender is persisted and restored in onCreateView; age range and online status reset
        // to null whenever the view is recreated.
        PreferenceStore.putString(context, "filterGender", selectedGender);
        gender = selectedGender;
        ageRange = selectedAgeRange;
        onlineStatus = selectedStatus;
        // The list stays hidden until the reply to this request shows it again.
        onlineUserListProgressbar.setVisibility(View.VISIBLE);
        onlineUserRV.setVisibility(View.GONE);
        bankOfItemHoldToRemove.clear();
        getOnlineFriends(true);
    }

    // ---------------- Fragment Lifecycle ----------------

    @Override
    public void onAttach(@NonNull Context requiredContext) {
        super.onAttach(requiredContext);
        // The host must be a FragmentActivity, or this cast throws.
        activityContext = (FragmentActivity) requiredContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is applied before inflating so the inflated texts use App.language.
        AppInitializer.setLocale(getContext(), App.language);

        View view = inflater.inflate(R.layout.fragment_user_online, container, false);

        // The fragment and its list can outlive its view, so a new view starts with an empty list
        // and an unmeasured window.
        onlineUserList.clear();
        firstItemInWindow = -1;
        lastItemInWindow = -1;

        onlineUserSr = view.findViewById(R.id.onlineUserSr);
        onlineUserRV = view.findViewById(R.id.onlineUserList);
        onlineUserListProgressbar = view.findViewById(R.id.onlineUserListProgressBar);

        // The attached activity is preferred and requireActivity is the fallback; later code casts
        // this context to FragmentActivity.
        context = (activityContext != null) ? activityContext : this.requireActivity();

        gender = PreferenceStore.getString(context, "filterGender");
        ageRange = null;
        onlineStatus = null;

        App app = (App) this.requireActivity().getApplication();
        mSocket = app.getSocket();

        // Socket listeners
        mSocket.on("mejoined", onMeJoined);
        mSocket.on("userjoined", onUserJoined);
        mSocket.on("userleft", onUserLeft);

        showOnlineUsersCount = PreferenceStore.getBoolean(context, "showOnlineUsersCount");
        onlineUserRV.setHasFixedSize(true);

        if (showOnlineUsersCount) {
            onlineUserAdapter = new OnlineUserAdapter(context, onlineUserList, 1);
        } else {
            onlineUserAdapter = new OnlineUserAdapter(context, onlineUserList, 3);
        }

        // Fall back to 3 columns if the column count can't be computed
        int gridLayoutColumnCount = 3;
        try {
            gridLayoutColumnCount = AppUtils.calculateColumnCount(140f, context);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridLayoutColumnCount);
        // The span lookup is set only when the list carries its null header, so that header fills
        // the whole first row.
        if (showOnlineUsersCount) {
            gridLayoutManager.setSpanSizeLookup(new FirstItemSpanSizeLookup(gridLayoutColumnCount));
        }

        onlineUserRV.setLayoutManager(gridLayoutManager);
        onlineUserRV.setAdapter(onlineUserAdapter);

        // ✅ Disable item animations
        onlineUserRV.setItemAnimator(null);

        onSwipeRefresh();

        swipeableUserListBtn = view.findViewById(R.id. swipeableUserListBtn);
        // Opens the swipeable card view of online users as a separate activity.
        swipeableUserListBtn.setOnClickListener(view1 -> startActivity(new Intent(context, SwipeableOnlineUserStackActivity.class)));
        filterBtnView = view.findViewById(R.id.filterBtnView);

        userOnlineFilterBadge = view.findViewById(R.id.userOnlineFilterBadge);
        memberListFilterBtn = view.findViewById(R.id.memberListFilterBtn);

        // The dialog calls back onApplyFilterClicked on this fragment.
        memberListFilterBtn.setOnClickListener(view1 -> openFilterDialog(this, view1));

        // For English the filter button is pinned bottom-left with left-to-right direction; other
        // languages keep the position from the layout.
        if (App.language.equals("en")) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.space_11), 0,
                    getResources().getDimensionPixelSize(R.dimen.space_10),
                    getResources().getDimensionPixelSize(R.dimen.space_9));
            filterBtnView.setLayoutParams(layoutParams);
            filterBtnView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // The scroll listener is attached last, after the grid layout manager its onScrolled needs
        // is set.
        initScrollListener();

        return view;
    }

    /**
     * Socket events arrive off the main thread, so each handler switches to it before touching
     * views; requireActivity throws if the fragment is not attached.
     */
    private final Emitter.Listener onMeJoined = args -> requireActivity().runOnUiThread(() -> onSocketReady(this));

    /**
     * Join and leave events only trigger a reload when the list is empty and are otherwise
     * ignored.
     */
    private final Emitter.Listener onUserJoined = args -> requireActivity().runOnUiThread(() -> {
        if (onlineUserList.isEmpty()) {
            bankOfItemHoldToRemove.clear();
            getOnlineFriends(true);
        }
    });

    private final Emitter.Listener onUserLeft = args -> requireActivity().runOnUiThread(() -> {
        if (onlineUserList.isEmpty()) {
            bankOfItemHoldToRemove.clear();
            getOnlineFriends(true);
        }
    });

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // off removes a listener only when given the same instance passed to on, which is why the
        // listeners are final fields.
        mSocket.off("mejoined", onMeJoined);
        mSocket.off("userjoined", onUserJoined);
        mSocket.off("userleft", onUserLeft);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is no longer referenced here.
        activityContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The app bar is shared, so its elevation is synced with this list's scroll offset on
        // every resume.
        MainActivity.mainAppBarLayout.setElevation(onlineUserRV.computeVerticalScrollOffset() == 0 ? 0f : 50f);
        // The first load normally starts here, after onCreateView has emptied the list.
        if (onlineUserList.isEmpty()) {
            bankOfItemHoldToRemove.clear();
            getOnlineFriends(true);
        }
    }

    // Bridges the dispatch classes call; the lambdas above call them too.
    public static void onSocketReady(OnlineUserFragment fragment) {
        // Each mejoined event refreshes App.socketId from the socket.
        App.socketId = fragment.mSocket.id();
        if (fragment.onlineUserList.isEmpty()) {
            fragment.bankOfItemHoldToRemove.clear();
            fragment.getOnlineFriends(true);
        }
    }

    public static void openFilterDialog(OnlineUserFragment fragment, View view1) {
        FilterMemberDialog filterMemberDialog = new FilterMemberDialog();
        // The dialog gets the current filters and this fragment as its FilterListener;
        // fragment.context is set in onCreateView, so this needs a created view.
        filterMemberDialog.setData(fragment.gender, fragment.ageRange, fragment.onlineStatus, fragment);
        filterMemberDialog.show(((FragmentActivity) fragment.context).getSupportFragmentManager(),null);
    }

    /**
     * Named socket listener read by MultiTaskRunnable (kind 0) through outer: a user joined.
     */
    public abstract static class SocketIdUpdateListener implements Emitter.Listener {
        public final OnlineUserFragment outer;

        /**
         * The constructor is package-private, so only classes in this package can subclass this
         * listener.
         */
        SocketIdUpdateListener(OnlineUserFragment outer) {
            this.outer = outer;
        }
    }

    /**
     * Named socket listener read by OnlineEventTask (kind 1) through fragment: a user left.
     */
    public abstract static class OnlineUserUpdateListener implements Emitter.Listener {
        public final OnlineUserFragment fragment;

        /**
         * The constructor is package-private, so only classes in this package can subclass this
         * listener.
         */
        OnlineUserUpdateListener(OnlineUserFragment fragment) {
            this.fragment = fragment;
        }
    }
}
