/*
 * Lists blocked users, loaded page by page from ChatService.getBlockList into blockUsersList,
 * which the ListUsersAdapter renders. onCreate fetches page 1 and attaches a scroll listener that
 * asks for pageNumber + 1 near the end of the list, while loadMore, endOfList and totalBlockUsers
 * decide whether another request may start. Tapping an item's unblock action stores its id and
 * shows a confirmation popup. Confirming sends unblockUser and, on success, removes that row,
 * lowers the count and switches to the empty state when the count reaches zero. Failed loads show
 * an error in the empty state while nothing is loaded, and otherwise only a toast.
 */
package com.galritec.chatomat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.util.AppInitializer;
import app.util.AppUtils;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.ListUsersAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.Friendship;

import retrofit2.Response;
import retrofit2.Callback;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import retrofit2.Call;

public class BlockUsersListActivity extends AppCompatActivity implements ListUsersAdapter.ListEventListener {
    
    public RecyclerView blockUsersListRv;
    public ProgressBar blockUsersListPb;
    public FrameLayout blockUsersListEmptyState;
    public TextView blockUsersListEmptyStateTv;
    /**
     * Rows loaded so far across all pages, in arrival order; page 1 replaces them and later pages
     * append. Whether it is empty decides if a failed load shows the empty-state text or just a
     * toast.
     */
    public List<Friend> blockUsersList = new ArrayList();
    public ListUsersAdapter blockUsersAdapter;
    public FrameLayout unBlockPopupLy;
    /**
     * Set when an item's unblock action is tapped; the unblock request keeps the value it had
     * when sent.
     * It stays set after the popup is dismissed.
     */
    public String UserUnblockId = null;
    /**
     * Total count reported by the server with the last non-empty page, lowered by one after each
     * successful unblock. While it is 0 an empty page shows the empty state, and the scroll
     * listener loads more only while blockUsersList.size() is below it.
     */
    public int totalBlockUsers = 0;
    /**
     * Last page loaded. It starts at 1 to match the first fetch in onCreate.
     */
    public int pageNumber = 1;
    /**
     * Set once a successful response carries no rows and never cleared, so from then on scrolling
     * requests no more pages.
     */
    public boolean endOfList = false;
    /**
     * True while a page request is in flight, and cleared by both callbacks. It keeps the many
     * onScrolled calls of one scroll from sending the same page twice.
     */
    public boolean loadMore = false;
    public TextView countOfBlockUsersTv;
    public RelativeLayout unblockUserBtn;

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_block_users_list);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        this.blockUsersListRv = (RecyclerView) findViewById(R.id.blockUserListBlockUsersRv);
        this.blockUsersListEmptyState = (FrameLayout) findViewById(R.id.blockUserListEmptyStateLy);
        this.blockUsersListEmptyStateTv = (TextView) findViewById(R.id.blockUserListEmptyStateTv);
        this.blockUsersListPb = (ProgressBar) findViewById(R.id.blockUserListPb);
        this.countOfBlockUsersTv = (TextView) findViewById(R.id.countOfBlockedUserTv);
        this.unBlockPopupLy = (FrameLayout) findViewById(R.id.unBlockPopupLy);
        this.unblockUserBtn = (RelativeLayout) findViewById(R.id.unBlockUserBtn);
        // Shows a count of zero until the first page reports the real total.
        this.countOfBlockUsersTv.setText(AppUtils.pluralize(0, getString(R.string.block_user_count, 0), "user"));
        // This activity is the adapter's listener, so item taps and unblock taps come back to
        // itemOnClick and itemOnUnblockClick.
        this.blockUsersAdapter = new ListUsersAdapter(this, this.blockUsersList, 3, this);
        this.blockUsersListRv.setHasFixedSize(true);
        // Vertical and not reversed. It must stay a LinearLayoutManager because the scroll
        // listener casts to one to find the last visible position.
        this.blockUsersListRv.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.blockUsersListRv.setAdapter(this.blockUsersAdapter);
        // Page 1 is requested explicitly, matching the initial pageNumber of 1; the progress bar
        // is hidden when either callback runs.
        getBlockUsersList(1);
        initScrollListener();
        // Tapping the popup layout closes it without sending any request.
        this.unBlockPopupLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlockUsersListActivity.onPopupCloseClick(BlockUsersListActivity.this, view);
            }
        });
        this.unblockUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is hidden first, so it closes even when no id was set and nothing is
                // sent.
                BlockUsersListActivity.this.unBlockPopupLy.setVisibility(View.GONE);
                if (BlockUsersListActivity.this.UserUnblockId != null) {
                    final String unblockId = BlockUsersListActivity.this.UserUnblockId;
                    RetrofitProvider.getRetrofit(BlockUsersListActivity.this).create(ChatService.class).unblockUser(BlockUsersListActivity.this.UserUnblockId).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(BlockUsersListActivity.this, BlockUsersListActivity.this.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                // Removes the id held in UserUnblockId as it was when the request
                                // was sent.
                                BlockUsersListActivity.this.blockUsersAdapter.removeItem(unblockId);
                                // The guard keeps the count from going negative, for example if a
                                // row is unblocked while totalBlockUsers is still 0.
                                if (BlockUsersListActivity.this.totalBlockUsers > 0) {
                                    BlockUsersListActivity.this.totalBlockUsers = BlockUsersListActivity.this.totalBlockUsers - 1;
                                }
                                BlockUsersListActivity.this.countOfBlockUsersTv.setText(AppUtils.pluralize(BlockUsersListActivity.this.totalBlockUsers, BlockUsersListActivity.this.getString(R.string.block_user_count, Integer.valueOf(BlockUsersListActivity.this.totalBlockUsers)), "user"));
                                // Reaching zero here, such as 1 going to 0 after the last row is
                                // removed, swaps the list for the empty state without a new fetch.
                                if (BlockUsersListActivity.this.totalBlockUsers <= 0) {
                                    BlockUsersListActivity.this.blockUsersListRv.setVisibility(View.GONE);
                                    BlockUsersListActivity.this.blockUsersListEmptyState.setVisibility(View.VISIBLE);
                                    BlockUsersListActivity.this.blockUsersListEmptyStateTv.setText(BlockUsersListActivity.this.getString(R.string.there_no_blocked_users));
                                }
                                Toast.makeText(BlockUsersListActivity.this, BlockUsersListActivity.this.getString(R.string.unblocked), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A non-success response leaves the list and the count as they were.
                            Toast.makeText(BlockUsersListActivity.this, BlockUsersListActivity.this.getString(R.string.failed_to_unblock), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        ((ImageView) findViewById(R.id.backArrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BlockUsersListActivity.onBackClick(BlockUsersListActivity.this, view);
            }
        });
    }

    public static void onPopupCloseClick(BlockUsersListActivity blockUsers, View view) {
        
        blockUsers.hideUnblockPopup(view);
    }

    public static void onBackClick(BlockUsersListActivity blockUsers, View view) {
        
        blockUsers.finishActivity(view);
    }

    /**
     * Fetches one page of blocked users and merges it into the screen. pageNo is final so the
     * callback can record it as pageNumber only once that page has actually loaded.
     */
    private void getBlockUsersList(final int pageNo) {
        RetrofitProvider.getRetrofit(this).create(ChatService.class).getBlockList(pageNo).enqueue(new Callback<Friendship>() {
            @Override
            public void onFailure(Call<Friendship> call, Throwable t) {
                // Clearing loadMore lets the scroll listener retry on a later scroll, and since
                // pageNumber did not advance it asks for the same page again.
                BlockUsersListActivity.this.blockUsersListPb.setVisibility(View.GONE);
                BlockUsersListActivity.this.loadMore = false;
                if (BlockUsersListActivity.this.blockUsersList.isEmpty()) {
                    BlockUsersListActivity.this.blockUsersListRv.setVisibility(View.GONE);
                    BlockUsersListActivity.this.blockUsersListEmptyState.setVisibility(View.VISIBLE);
                    BlockUsersListActivity.this.blockUsersListEmptyStateTv.setText(BlockUsersListActivity.this.getString(R.string.failed_to_fetch));
                    return;
                }
                Toast.makeText(BlockUsersListActivity.this, BlockUsersListActivity.this.getString(R.string.failed_to_fetch), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<Friendship> call, Response<Friendship> response) {
                BlockUsersListActivity.this.blockUsersListPb.setVisibility(View.GONE);
                BlockUsersListActivity.this.loadMore = false;
                try {
                    // Rows are taken only when response.isSuccessful() holds and response.body() is non-null.
                    if (response.isSuccessful() && response.body() != null) {
                        // pageNumber advances on any successful body, including an empty one, so
                        // the next scroll request asks for the page after this one.
                        BlockUsersListActivity.this.pageNumber = pageNo;
                        BlockUsersListActivity.this.blockUsersListRv.setVisibility(View.VISIBLE);
                        if (response.body().getFriends() != null && response.body().getFriends().size() > 0) {
                            // Page 1 replaces what is shown, so a repeated first load does not
                            // duplicate rows.
                            if (pageNo == 1) {
                                BlockUsersListActivity.this.blockUsersList.clear();
                            }
                            // The total is refreshed from every non-empty page, and the count text
                            // follows it.
                            BlockUsersListActivity.this.totalBlockUsers = response.body().getTotalItems();
                            TextView textView = BlockUsersListActivity.this.countOfBlockUsersTv;
                            String countText = BlockUsersListActivity.this.getString(R.string.block_user_count, Integer.valueOf(BlockUsersListActivity.this.totalBlockUsers));
                            textView.setText(AppUtils.pluralize(BlockUsersListActivity.this.totalBlockUsers, countText, "user"));
                            BlockUsersListActivity.this.blockUsersList.addAll(response.body().getFriends());
                            // The whole list is refreshed because one response may both clear and
                            // append rows.
                            BlockUsersListActivity.this.blockUsersAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging. The empty state appears only when no
                            // total was ever received, e.g. a first page with no rows while
                            // totalBlockUsers is still 0; otherwise the rows already loaded stay
                            // on screen.
                            BlockUsersListActivity.this.endOfList = true;
                            if (BlockUsersListActivity.this.totalBlockUsers == 0) {
                                BlockUsersListActivity.this.blockUsersListRv.setVisibility(View.GONE);
                                BlockUsersListActivity.this.blockUsersListEmptyState.setVisibility(View.VISIBLE);
                                BlockUsersListActivity.this.blockUsersListEmptyStateTv.setText(BlockUsersListActivity.this.getString(R.string.there_no_blocked_users));
                            }
                        }
                    } else if (response.code() == 404) {
                        // A 404 with nothing loaded is shown as having no blocked users rather
                        // than as a fetch failure.
                        if (BlockUsersListActivity.this.blockUsersList.isEmpty()) {
                            BlockUsersListActivity.this.blockUsersListRv.setVisibility(View.GONE);
                            BlockUsersListActivity.this.blockUsersListEmptyState.setVisibility(View.VISIBLE);
                            BlockUsersListActivity.this.blockUsersListEmptyStateTv.setText(BlockUsersListActivity.this.getString(R.string.there_no_blocked_users));
                        } else {
                            Toast.makeText(BlockUsersListActivity.this, BlockUsersListActivity.this.getString(R.string.failed_to_fetch), Toast.LENGTH_SHORT).show();
                        }
                    } else if (BlockUsersListActivity.this.blockUsersList.isEmpty()) {
                        // Any other error status shows the failure text while nothing is loaded,
                        // and only a toast once rows are on screen.
                        BlockUsersListActivity.this.blockUsersListRv.setVisibility(View.GONE);
                        BlockUsersListActivity.this.blockUsersListEmptyState.setVisibility(View.VISIBLE);
                        BlockUsersListActivity.this.blockUsersListEmptyStateTv.setText(BlockUsersListActivity.this.getString(R.string.failed_to_fetch));
                    } else {
                        Toast.makeText(BlockUsersListActivity.this, BlockUsersListActivity.this.getString(R.string.failed_to_fetch), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // An exception while applying the response is handled the same way as a failed
                    // fetch.
                    if (BlockUsersListActivity.this.blockUsersList.isEmpty()) {
                        BlockUsersListActivity.this.blockUsersListRv.setVisibility(View.GONE);
                        BlockUsersListActivity.this.blockUsersListEmptyState.setVisibility(View.VISIBLE);
                        BlockUsersListActivity.this.blockUsersListEmptyStateTv.setText(BlockUsersListActivity.this.getString(R.string.failed_to_fetch));
                    } else {
                        Toast.makeText(BlockUsersListActivity.this, BlockUsersListActivity.this.getString(R.string.failed_to_fetch), Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    private void initScrollListener() {
        this.blockUsersListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Request the next page once the last visible item is within 11 of the end
                if (!BlockUsersListActivity.this.loadMore && !BlockUsersListActivity.this.endOfList && BlockUsersListActivity.this.blockUsersList.size() < BlockUsersListActivity.this.totalBlockUsers && BlockUsersListActivity.this.blockUsersList.size() != 0 && linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() >= BlockUsersListActivity.this.blockUsersList.size() - 11) {
                    // Set before the request so later onScrolled calls skip until a callback
                    // clears it. Worked case: with 20 rows loaded and totalBlockUsers 45, the
                    // request starts once position 9 (20 - 11) is visible. Because every condition
                    // must hold, nothing is requested before the first rows arrive or after the
                    // total is reached.
                    BlockUsersListActivity.this.loadMore = true;
                    BlockUsersListActivity blockUsersListActivity = BlockUsersListActivity.this;
                    // The page after pageNumber is requested, so 1 asks for 2. pageNumber advances
                    // only when that page loads.
                    blockUsersListActivity.getBlockUsersList(BlockUsersListActivity.this.pageNumber + 1);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void itemOnClick(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void itemOnUnblockClick(String userId) {
        // Only shows the confirmation popup and remembers the id; the unblock request waits for
        // unblockUserBtn.
        this.unBlockPopupLy.setVisibility(View.VISIBLE);
        this.UserUnblockId = userId;
    }

    private void hideUnblockPopup(View v) {
        this.unBlockPopupLy.setVisibility(View.GONE);
    }

    private void finishActivity(View v) {
        finish();
    }

    public static void onBackClicked(BlockUsersListActivity blockUsers, View view) {
        onBackClick(blockUsers, view);
    }
}
