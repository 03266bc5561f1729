/*
 * Shows the user's friends in a grid that is fetched from the chat service one page at a time,
 * with ban, remove and report actions for each entry. onCreate builds the grid and asks for page
 * 1. A first page replaces the list and puts a null entry at index 0, which the span lookup
 * stretches across the whole row. Later pages are appended after dropping repeats. Each non-empty
 * page also stores the server total, which bounds scroll paging together with the loadMore and
 * endOfList flags. The action callbacks drop an entry on success and lower that total, and the
 * empty state appears once the total reaches zero.
 */
package com.galritec.chatomat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.Friendship;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.util.AppInitializer;
import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's UserActionListener in onCreate, so the three ...ButtonClicked
 * callbacks below receive the id of the entry the user acted on.
 */
public class FriendListActivity extends AppCompatActivity implements OnlineUserAdapter.UserActionListener{

    public SwipeRefreshLayout swipeRefreshFriendList;

    public RecyclerView friendListRv;
    public LinearLayout friendListErrorState;
    public TextView errorStateTitleTv, errorStateDescriptionTv;
    public ProgressBar friendListProgressbar;

    /**
     * Handed to the adapter in onCreate. Once a first page has loaded, index 0 holds null and the
     * friends follow, so friend positions in the grid match list indices.
     */
    public List<Friend> friendList = new ArrayList<>();
    public OnlineUserAdapter friendAdapter;

    /**
     * Total taken from the last non-empty page, lowered by one for each friend removed here.
     * Scroll paging stops once friendList.size(), which
     * counts the null placeholder, reaches it.
     */
    public int totalFriendS = 0;
    /**
     * Last page asked for by scrolling. It is raised before each scroll request, lowered again
     * when that request fails, and set back to 1 by swipe refresh. The page-1 request from
     * onCreate leaves it as it is.
     */
    public int pageNumber = 1;
    /**
     * Set once a page comes back with no friends. After that, scrolling requests nothing more
     * until a swipe refresh.
     */
    public boolean endOfList = false;
    /**
     * True while a scroll-triggered page is in flight, so further onScrolled events do not start a
     * second request. Both callbacks of getFriendList clear it, including those for page 1.
     */
    public boolean loadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_friend_list);

        //////// find views ////////
        swipeRefreshFriendList = findViewById(R.id.swipeRefreshFriendList);
        friendListRv = findViewById(R.id.friendListRv);
        friendListErrorState = findViewById(R.id.friendListErrorState);
        errorStateTitleTv = findViewById(R.id.errorStateTitleTv);
        errorStateDescriptionTv = findViewById(R.id.errorStateDescriptionTv);
        friendListProgressbar = findViewById(R.id.friendListProgressbar);

        // Used as is only when calculateColumnCount throws. With 3 columns the header takes all 3
        // spans and the friends fill the rows below, three to a row.
        int spanCount = 3;
        friendListRv.setHasFixedSize(true);
        // Passing this activity as the listener sends ban, remove and report clicks back to the
        // callbacks below.
        friendAdapter = new OnlineUserAdapter(this, friendList, 2, this);
        try {
            spanCount = AppUtils.calculateColumnCount(140.0F, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        // Position 0 is the null placeholder. The lookup gives it every span so it fills its own
        // row, and every other position gets one span.
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(spanCount));
        friendListRv.setLayoutManager(gridLayoutManager);
        friendListRv.setAdapter(friendAdapter);
        //disable item change animations
        friendListRv.setItemAnimator(null);

        // Stays hidden until a request fails, returns nothing, or the total is counted down to
        // zero.
        friendListErrorState.setVisibility(View.INVISIBLE);

        // Sends the first request without touching the pageNumber field, which already starts at
        // 1.
        getFriendList(1);

        // Only registers the refresh listener. The reload itself happens in
        // onSwipeRefreshTriggered.
        onSwipeRefresh();

        initScrollListener();

        ///////// on back button click //////////
        ((ImageView) findViewById(R.id.backIv)).setOnClickListener(v -> onBackButtonClick(FriendListActivity.this, v));
    }

    /**
     * Fetches one page asynchronously. Retrofit on Android runs these callbacks on the main
     * thread, which is why they change views and friendList directly. The parameter hides the
     * pageNumber field, so the callbacks reach the field through FriendListActivity.this.
     */
    private void getFriendList(int pageNumber) {
        // A final copy of the requested page, so the callbacks can tell a page-1 reload from a
        // scroll page and compare it with the current field value.
        final int page = pageNumber;
        ChatService postService2 = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<Friendship> call2 = postService2.getFriendsList(pageNumber);
        call2.enqueue(new Callback<Friendship>() {
            @Override
            public void onFailure(Call<Friendship> call, Throwable t) {
                // Hides the spinner and clears loadMore first, so scrolling can request again
                // whatever happens next.
                friendListProgressbar.setVisibility(View.GONE);
                loadMore = false;
                // A failed scroll page is requested again on the next scroll.
                if (page > 1 && FriendListActivity.this.pageNumber == page) {
                    // Runs only if no later page was requested in the meantime. For example, if
                    // page 3 fails while pageNumber is still 3, it drops to 2 and the next scroll
                    // asks for page 3 again. Page 1 is never rolled back.
                    FriendListActivity.this.pageNumber--;
                }
                // Nothing listed yet means the whole screen shows the error layout. Otherwise the
                // loaded friends stay and only a toast appears.
                if (friendList.isEmpty()) {
                    //show error layout
                    friendListErrorState.setVisibility(View.VISIBLE);
                    errorStateTitleTv.setText(getString(R.string.no_friend_found));
                    errorStateDescriptionTv.setText(getString(R.string.no_friend_found_description));
                } else {
                    //show toast error
                    Toast.makeText(FriendListActivity.this, getString(R.string.no_more_friend_found), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<Friendship> call, final Response<Friendship> response) {
                // Cleared before the body is read, so even the exception path below leaves
                // scrolling free to retry.
                friendListProgressbar.setVisibility(View.GONE);
                loadMore = false;
                try {
                    // A non-2xx status and a 2xx with no body both go to the status-code branches.
                    if (!response.isSuccessful() || response.body() == null) {
                        //check the status code on API failure

                        if (response.code() == 404) {
                            // A 404 with nothing listed shows the empty-list texts. A 422 and
                            // every other code show the not-found texts instead. With friends
                            // already listed, all of them show the same toast.
                            if (friendList.isEmpty()) {
                                //show error layout
                                friendListErrorState.setVisibility(View.VISIBLE);
                                errorStateTitleTv.setText(getString(R.string.friend_list_empty_title));
                                errorStateDescriptionTv.setText(getString(R.string.friend_list_empty));
                            } else {
                                //show toast error
                                Toast.makeText(FriendListActivity.this, getString(R.string.no_more_friend_found), Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.code() == 422) {
                            if (friendList.isEmpty()) {
                                //show error layout
                                friendListErrorState.setVisibility(View.VISIBLE);
                                errorStateTitleTv.setText(getString(R.string.no_friend_found));
                                errorStateDescriptionTv.setText(getString(R.string.no_friend_found_description));
                            } else {
                                //show toast error
                                Toast.makeText(FriendListActivity.this, getString(R.string.no_more_friend_found), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (friendList.isEmpty()) {
                                //show error layout
                                friendListErrorState.setVisibility(View.VISIBLE);
                                errorStateTitleTv.setText(getString(R.string.no_friend_found));
                                errorStateDescriptionTv.setText(getString(R.string.no_friend_found_description));
                            } else {
                                //show toast error
                                Toast.makeText(FriendListActivity.this, getString(R.string.no_more_friend_found), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // Shown again on any successful body, even when the page turns out empty.
                        friendListRv.setVisibility(View.VISIBLE);

                        if (response.body().getFriends() != null && response.body().getFriends().size() > 0) {
                            if (page == 1) {
                                // A first page (or a refresh) rebuilds the list from scratch. The
                                // null re-added next keeps index 0 reserved for the full-row
                                // header.
                                friendList.clear();
                                friendList.add(null);
                            }
                            // Each non-empty page overwrites the total, so a count lowered locally
                            // by ban, remove or report is replaced by the server's figure.
                            totalFriendS = response.body().getTotalItems();

                            //drop already listed friends that come again in the new page
                            int lastIndex = friendList.size();
                            // Runs only when real entries exist beyond the placeholder. It walks
                            // the last 20 positions from the end, for example i = 40 down to 21
                            // when the size is 41, and stops before the placeholder. Going
                            // downward means a remove at i does not shift the positions still to
                            // be checked.
                            if (lastIndex > 1) {
                                for (int i = lastIndex - 1; i >= lastIndex - 20 && i > 0; i--) {
                                    for (int j = 0; j < response.body().getFriends().size(); j++) {
                                        // Compares each checked entry with every friend in the new
                                        // page. That is at most 20 × page size comparisons,
                                        // however long the list has grown.
                                        String friendId = friendList.get(i).getId();
                                        if (friendId.equals(response.body().getFriends().get(j).getId())) {
                                            // The break moves on to the next position because this
                                            // entry is gone. The copy from the new page is added
                                            // below, so a repeated friend ends up at the end of
                                            // the list.
                                            friendList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }

                            // Appended after the repeat check, so the new page keeps its server
                            // order.
                            friendList.addAll(response.body().getFriends());

                            // A full refresh is used because entries may have been both removed
                            // and added in one pass.
                            friendAdapter.notifyDataSetChanged();

                        } else {
                            // An empty page stops scroll paging until swipe refresh clears this
                            // flag.
                            endOfList = true;
                            // The total is still 0 when no earlier page had friends, for example
                            // when the very first page comes back empty. A later empty page leaves
                            // the listed friends and shows nothing.
                            if (totalFriendS == 0) {
                                friendListErrorState.setVisibility(View.VISIBLE);
                                errorStateTitleTv.setText(getString(R.string.friend_list_empty_title));
                                errorStateDescriptionTv.setText(getString(R.string.friend_list_empty));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the body falls back to the same choice between
                    // error layout and toast as a network failure.
                    if (friendList.isEmpty()) {
                        //show error layout
                        friendListErrorState.setVisibility(View.VISIBLE);
                        errorStateTitleTv.setText(getString(R.string.no_friend_found));
                        errorStateDescriptionTv.setText(getString(R.string.no_friend_found_description));
                    } else {
                        //show toast error
                        Toast.makeText(FriendListActivity.this, getString(R.string.no_more_friend_found), Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks for the next page on every scroll event. The three nested conditions have to hold
     * together before a request is made.
     */
    private void initScrollListener() {
        friendListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The grid manager is read through its LinearLayoutManager parent type, which
                // provides findLastVisibleItemPosition.
                LinearLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                if (!loadMore && !endOfList) {
                    // The list holds the null header besides the friends.
                    if (friendList.size() - 1 < totalFriendS) {
                        // A size of 0 means no page has loaded yet, so paging only begins after
                        // page 1 arrives.
                        if (friendList.size() != 0) {
                            // Prefetch window. With the header plus 40 friends (size 41), the next
                            // page is asked for once the last visible position reaches 30.
                            if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() >= friendList.size() - 11) {
                                // Set before the request so the further onScrolled calls in the
                                // same fling are skipped.
                                loadMore = true;
                                pageNumber++;
                                getFriendList(pageNumber);
                            }
                        }
                    }
                }
            }
        });
    }

    private void onSwipeRefresh() {
        swipeRefreshFriendList.setOnRefreshListener(()-> onSwipeRefreshTriggered(FriendListActivity.this));
    }

    /**
     * Ban: on success it deletes any started chat for this id from the local database, drops the
     * entry from the adapter, and shows the empty state when the total drops to 0.
     */
    @Override
    public void onBanFriendButtonClicked(String id) {
        // Sends the block request, then works on the response in the callback.
        ChatService postService2 = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> call2 = postService2.blockUser(id);
        call2.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(FriendListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any 2xx counts as success here. A body is not required, unlike in
                    // onRemoveFriendButtonClicked.
                    if (response.isSuccessful()) {
                        //delete started chat from database if exists
                        ChatDatabase chatDatabase = new ChatDatabase(FriendListActivity.this);
                        // A started chat is deleted only when one is stored for this id.
                        String startedChatFriendId = chatDatabase.getStartedChatFriendId(FriendListActivity.this, id);
                        if (startedChatFriendId != null) {
                            chatDatabase.deleteStartedChat(FriendListActivity.this, id);
                        }
                        //remove friend from adapter
                        friendAdapter.removeUserFromList(id);
                        Toast.makeText(FriendListActivity.this, getString(R.string.ban_friend), Toast.LENGTH_SHORT).show();

                        // Keeps the scroll-paging bound in step with the entries removed here. The
                        // next non-empty page replaces it with the server total.
                        totalFriendS--;
                        // The check is ≤ 0 rather than == 0, so a total that was already 0 and
                        // drops to -1 still shows the empty state.
                        if (totalFriendS <= 0) {
                            friendListErrorState.setVisibility(View.VISIBLE);
                            errorStateTitleTv.setText(getString(R.string.friend_list_empty_title));
                            errorStateDescriptionTv.setText(getString(R.string.friend_list_empty));
                        }
                    } else {
                        //check the status code on API failure
                        if (response.code() == 405) {
                            Toast.makeText(FriendListActivity.this, getString(R.string.ban_approve_friendship), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 406) {
                            Toast.makeText(FriendListActivity.this, getString(R.string.contact_develop_team), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 404) {
                            //delete started chat from database if exists
                            ChatDatabase chatDatabase = new ChatDatabase(FriendListActivity.this);
                            // On 404 the local started chat is removed, but the entry stays in the
                            // grid and totalFriendS keeps its value.
                            String startedChatFriendId = chatDatabase.getStartedChatFriendId(FriendListActivity.this, id);
                            if (startedChatFriendId != null) {
                                chatDatabase.deleteStartedChat(FriendListActivity.this, id);
                            }
                            Toast.makeText(FriendListActivity.this, getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FriendListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(FriendListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends the friendship. Success needs both a 2xx and a body, and the local chat database is
     * left as it is.
     */
    @Override
    public void onRemoveFriendButtonClicked(String id) {
        ChatService postService2 = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> call2 = postService2.removeFriendship(id);
        call2.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(FriendListActivity.this, getString(R.string.remove_friendship_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        //remove friend from adapter
                        friendAdapter.removeUserFromList(id);
                        Toast.makeText(FriendListActivity.this, getString(R.string.remove_friendship_success), Toast.LENGTH_SHORT).show();
                        // Same countdown as for a ban. A later page restores the server total.
                        totalFriendS--;
                        if (totalFriendS <= 0) {
                            friendListErrorState.setVisibility(View.VISIBLE);
                            errorStateTitleTv.setText(getString(R.string.friend_list_empty_title));
                            errorStateDescriptionTv.setText(getString(R.string.friend_list_empty));
                        }
                    } else {
                        //check the status code on API failure
                        if (response.code() == 404) {
                            Toast.makeText(FriendListActivity.this, getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 405) {
                            // A 405 gets its own message instead of the generic request_failed
                            // text.
                            Toast.makeText(FriendListActivity.this, getString(R.string.remove_friend_request_send), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 500) {
                            Toast.makeText(FriendListActivity.this, getString(R.string.remove_friendship_bad_error), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FriendListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(FriendListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same blockUser request as the ban action and handles it the same way, except for
     * the messages. A 406 shows the report-success text here, while the entry stays listed and the
     * total is unchanged.
     */
    @Override
    public void onReportFriendButtonClicked(String id) {
        ChatService postService2 = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> call2 = postService2.blockUser(id);
        call2.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(FriendListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        //delete started chat from database if exists
                        ChatDatabase chatDatabase = new ChatDatabase(FriendListActivity.this);
                        String startedChatFriendId = chatDatabase.getStartedChatFriendId(FriendListActivity.this, id);
                        if (startedChatFriendId != null) {
                            chatDatabase.deleteStartedChat(FriendListActivity.this, id);
                        }
                        //remove friend from adapter
                        friendAdapter.removeUserFromList(id);
                        Toast.makeText(FriendListActivity.this, getString(R.string.report_friend_success), Toast.LENGTH_SHORT).show();

                        totalFriendS--;
                        if (totalFriendS <= 0) {
                            friendListErrorState.setVisibility(View.VISIBLE);
                            errorStateTitleTv.setText(getString(R.string.friend_list_empty_title));
                            errorStateDescriptionTv.setText(getString(R.string.friend_list_empty));
                        }
                    } else {
                        //check the status code on API failure
                        if (response.code() == 405) {
                            Toast.makeText(FriendListActivity.this, getString(R.string.report_approve_friendship), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 406) {
                            Toast.makeText(FriendListActivity.this, getString(R.string.report_friend_success), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 404) {
                            //delete started chat from database if exists
                            ChatDatabase chatDatabase = new ChatDatabase(FriendListActivity.this);
                            String startedChatFriendId = chatDatabase.getStartedChatFriendId(FriendListActivity.this, id);
                            if (startedChatFriendId != null) {
                                chatDatabase.deleteStartedChat(FriendListActivity.this, id);
                            }
                            Toast.makeText(FriendListActivity.this, getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FriendListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(FriendListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static helpers receive the activity explicitly. The View argument goes unused.
     */
    public static void onBackButtonClick(FriendListActivity activity, View v) {
        activity.finish();
    }

    /**
     * Swipe refresh resets the paging state and asks for page 1. That response then clears and
     * rebuilds the list.
     */
    public static void onSwipeRefreshTriggered(FriendListActivity activity) {
        activity.friendListErrorState.setVisibility(View.INVISIBLE);
        activity.pageNumber = 1;
        activity.endOfList = false;
        activity.getFriendList(1);
        // The spinner is stopped at once instead of waiting for the response, and the grid's own
        // progress bar is not shown either.
        activity.swipeRefreshFriendList.setRefreshing(false);
    }

    /**
     * Same effect as the back button.
     */
    public static void onButtonClick(FriendListActivity activity, View view) {
        onBackButtonClick(activity, view);
    }

    /**
     * Runs the swipe-refresh reset without the gesture.
     */
    public static void refreshList(FriendListActivity activity) {
        onSwipeRefreshTriggered(activity);
    }
}
