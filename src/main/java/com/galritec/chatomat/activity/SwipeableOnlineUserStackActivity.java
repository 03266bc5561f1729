/*
 * Shows online users as a swipeable card stack. onCreate registers three socket listeners, builds
 * the card layout manager and the adapter over onlineUserList, and starts the fetch. Only a
 * successful fetch leads to initializeSwipe, which configures the manager, attaches it with the
 * adapter, and swaps the progress layout for the stack. The socket listeners post their work to
 * the UI thread, and onDestroy removes the same listener instances that were added.
 */
package com.galritec.chatomat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.SwipeableUserStackAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.MemberList;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import io.socket.emitter.Emitter;
import io.socket.client.Socket;
import app.util.AppInitializer;
import app.api.ChatService;
import app.api.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SwipeableOnlineUserStackActivity extends AppCompatActivity implements SwipeableUserStackAdapter.ItemEventListener {
    public CardStackView cardStackView;
    public FrameLayout userCardStackPb;
    /**
     * Created in onCreate but configured and attached only after the data arrives. The appear
     * callback also uses it to turn horizontal swiping on or off.
     */
    private CardStackLayoutManager manager;
    private Socket mSocket;
    public SwipeableUserStackAdapter adapter;
    /**
     * Filled in place by the fetch, so the adapter built before the data arrives shows the new
     * items once attached.
     */
    public List<Friend> onlineUserList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.setLocale(this, App.language);

        setContentView(R.layout.activity_swipeable_user_stack);
        App app = (App) this.getApplication();
        mSocket = app.getSocket();
        // The listener fields are passed here and again to off in onDestroy. Removal needs the
        // same instances, which is why they are fields and not new lambdas.
        mSocket.on("userjoined", this.onUserJoined);
        mSocket.on("user image changed", this.onUserProfileImageChange);
        mSocket.on("friend edit profile", this.onFriendEditProfile);

        userCardStackPb = findViewById(R.id.user_card_stack_progress_bar_layout);
        cardStackView = findViewById(R.id.user_card_stack);
        manager = new CardStackLayoutManager(this, new CardStackListener() {
            @Override
            public void onCardDragged(Direction direction, float ratio) {
            }

            @Override
            public void onCardSwiped(Direction direction) {
            }

            @Override
            public void onCardRewound() {
            }

            @Override
            public void onCardCanceled() {
            }

            // Suppose the list holds 5 users plus the end entry, 6 items. When the card at
            // position 5 appears, horizontal swiping turns off. Any earlier position, as after a
            // rewind, turns it back on.
            @Override
            public void onCardAppeared(View view, int position) {
                // stop horizontal swiping once the last card is on top
                if (position == adapter.getItemCount() - 1) {
                    manager.setCanScrollHorizontal(false);
                } else {
                    manager.setCanScrollHorizontal(true);
                }
            }

            @Override
            public void onCardDisappeared(View view, int position) {

            }
        });
        // Built over the still-empty list and attached to the view only in initializeSwipe.
        adapter = new SwipeableUserStackAdapter(this, onlineUserList);

        getOnlineFriends();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the same instances stops socket events from reaching this activity after it is
        // destroyed.
        mSocket.off("userjoined", this.onUserJoined);
        mSocket.off("user image changed", this.onUserProfileImageChange);
        mSocket.off("friend edit profile", this.onFriendEditProfile);
    }

    private void getOnlineFriends() {
        // Retrofit on Android delivers these callbacks on the main thread, so the list and views
        // are changed directly.
        RetrofitProvider.getRetrofit(this).create(ChatService.class).getOnlineUsers(null, true, null, null).enqueue(new Callback<MemberList>() {
            @Override
            public void onResponse(Call<MemberList> call, Response<MemberList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onlineUserList.addAll(response.body().getUsers());
                    // The adapter draws the last position as the end card, so it gets an entry of its own.
                    onlineUserList.add(new Friend(null, null, null, null, null, 0));
                    initializeSwipe();
                } else {
                    // An unsuccessful status or an empty body is handled like a network failure.
                    // The progress layout hides and the stack stays hidden.
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<MemberList> call, Throwable t) {
                showLoadError();
            }
        });
    }

    private void showLoadError() {
        userCardStackPb.setVisibility(View.INVISIBLE);
        Toast.makeText(this, R.string.couldnt_load_data, Toast.LENGTH_SHORT).show();
    }

    private void initializeSwipe() {
        // The stack shows three cards, each lower card offset by 8 and scaled by 0.95. A drag
        // counts as a swipe past a 0.3 threshold, and cards tilt up to 20 degrees. Only horizontal
        // swipes are allowed, by hand or by code.
        manager.setStackFrom(StackFrom.None);
        manager.setVisibleCount(3);
        manager.setTranslationInterval(8.0f);
        manager.setScaleInterval(0.95f);
        manager.setSwipeThreshold(0.3f);
        manager.setMaxDegree(20.0f);
        manager.setDirections(Direction.HORIZONTAL);
        manager.setCanScrollHorizontal(true);
        manager.setCanScrollVertical(false);
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        manager.setOverlayInterpolator(new AccelerateInterpolator());
        // The layout manager is set before the adapter, so the first layout of the cards already
        // uses the stack settings above.
        cardStackView.setLayoutManager(manager);
        cardStackView.setAdapter(adapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());
        userCardStackPb.setVisibility(View.INVISIBLE);
        cardStackView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewindButtonClicked() {
        // Rewind brings back the last swiped card, and swipe sends the top card off by code, which
        // the AutomaticAndManual setting allows.
        cardStackView.rewind();
    }

    @Override
    public void onSkipButtonClicked() {
        cardStackView.swipe();
    }

    @Override
    public void onStartAgainButtonClicked() {
        // Only notifies the adapter. Neither the list nor the fetch is repeated here.
        adapter.notifyDataSetChanged();
    }

    public void backButtonClicked(View view) {
        finish();
    }
    private final Emitter.Listener onUserJoined = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The socket calls listeners off the UI thread, so each one posts a runnable carrying
            // the activity and the raw event arguments to runOnUiThread.
            runOnUiThread(new com.applovin.exoplayer2.l.d0_2(1, SwipeableOnlineUserStackActivity.this, args));
        }
    };

    private final Emitter.Listener onUserProfileImageChange = new UserImageUpdateListener(this) {
        @Override
        public void call(final Object... args) {
            // Inside this listener, this is the listener, not the activity. The runnable reaches
            // the activity through the listener's activity field.
            runOnUiThread(new FriendUpdateRunnable(0, this, args));
        }
    };
    private final Emitter.Listener onFriendEditProfile = new UserUpdateListener(this) {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new FriendShowRunnable(0, this, args));
        }
    };

    /**
     * Named base of the image-change socket listener; FriendUpdateRunnable (kind 0) reads the
     * activity through activity.
     */
    public abstract static class UserImageUpdateListener implements Emitter.Listener {
        public final SwipeableOnlineUserStackActivity activity;

        UserImageUpdateListener(SwipeableOnlineUserStackActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Named base of the profile-edit socket listener; FriendShowRunnable (kind 0) reads the
     * activity through activity.
     */
    public abstract static class UserUpdateListener implements Emitter.Listener {
        public final SwipeableOnlineUserStackActivity activity;

        UserUpdateListener(SwipeableOnlineUserStackActivity activity) {
            this.activity = activity;
        }
    }
}
