/*
 * The main screen shown after login, hosting the tabbed pages and the shared chat socket. On
 * creation it seeds App.items with built-in free gifs, creates media folders and caches the device
 * ID; with no stored token it hands off to LoginActivity. With a token it links a ViewPager2 to
 * the bottom bar, registers socket listeners on the socket owned by App, starts the ad SDKs, may
 * show a changelog dialog, and sends requests for server status, remote configuration, updates and
 * the daily reward. Socket events reach the UI thread through static helpers that take the
 * activity as an argument. onDestroy removes the listeners and then either disconnects the socket
 * or leaves it connected for a restart caused by a language or theme change.
 */
package com.galritec.chatomat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import logging.ErrorLogger;

import com.adivery.sdk.Adivery;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.ViewPager2Adapter;
import com.galritec.chatomat.alertdialog.AnotherSocketConnectDialog;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.ChangeLanguageBottomDialog;
import com.galritec.chatomat.dialog.DailyRewardedDialog;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.OfferWallDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.dialog.UpdateReleaseBottomDialog;
import com.galritec.chatomat.fragment.ProfileFragment;
import com.galritec.chatomat.fragment.ShopFragment;
import com.galritec.chatomat.model.Gif;
import com.galritec.chatomat.model.MyInformation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import account.AccountLogout;

import retrofit2.Response;
import retrofit2.Callback;

import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusInitListener;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

import app.util.AppInitializer;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.prefs.PreferenceStore;

import app.db.ChatDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ChatService;
import app.api.GistRetrofitProvider;
import app.api.GistService;
import app.api.RetrofitProvider;

import com.google.gson.Gson;
import okhttp3.ResponseBody;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import retrofit2.Call;

public class MainActivity extends AppCompatActivity implements NotEnoughMaterialDialog.MaterialDialogListener, SpendTokenBottomDialog.SpendTokenListener, ChangeLanguageBottomDialog.LanguageChangeListener, DailyRewardedDialog.DailyRewardListener {

    /**
     * Its pages come from ViewPager2Adapter; App.bottomBar is set up with it in onCreate, so
     * selecting a tab moves the pager.
     */
    public ViewPager2 viewPagerView;
    public ImageButton closeAlertBtn;
    public ImageView toolbarLogo;
    /**
     * Static so that network callbacks can write the token count into it. It is assigned only in
     * the logged-in branch of onCreate.
     */
    public static TextView tokenCountTv;
    public FrameLayout tokenCountView;
    /**
     * Covers the content at startup and is hidden 2000 ms after initResource starts, whether or
     * not the server requests have finished by then.
     */
    public FrameLayout mainWaitingLayout;
    public FrameLayout freeCoinTips;
    /**
     * Ordered from oldest to newest. Each entry is also the name of a string resource holding that
     * version's changelog. The last entry with its "v" removed (for example "v2.7.0" becomes
     * "2.7.0") is stored as the most recent changelog already shown.
     */
    public String[] listOfVersionName = new String[]{"v2.2.0", "v2.2.5", "v2.3.7", "v2.4.0", "v2.4.2", "v2.5.0", "v2.6.0", "v2.7.0"};
    public static AppBarLayout mainAppBarLayout;
    /**
     * The socket comes from App in onCreate, and only when a token exists. This screen's five
     * listeners are added in onCreate and removed again in onDestroy.
     */
    Socket mSocket;

    public FrameLayout offerWallAlertView;
    public ConstraintLayout offerWallAlertLy;
    /**
     * Moves from 0 to 2 on the first ad load while the screen is in the foreground. onPause turns
     * 0 into 1, and onResume can move 0 or 1 to 2. No code in this class sets it back from 2, so
     * the alert appears at most once per activity instance.
     */
    public int offerWallAlertStatus = 0; // 0 : not shown yet, 1 : paused, 2 : showing

    /**
     * Created when the activity is constructed on the main thread, so its delayed posts run there.
     * It only ever carries the 6000 ms auto-hide of the offer-wall alert, which is why
     * removeCallbacksAndMessages(null) can cancel all of its posts at once.
     */
    public Handler alertHandler = new Handler();
    private static final String ADIVERY_KEY = "YOUR_ADIVERY_APP_ID";
    public static final String TAPSELL_KEY = "YOUR_TAPSELL_KEY";
    /**
     * Posts two runnables to the UI thread, in this order. The first is given the listener itself
     * (this inside the anonymous class), whose activity field leads back to this screen; the
     * second is given the activity directly.
     */
    private final Emitter.Listener onConnected = new ConnectListener(this) {
        @Override
        public void call(Object... args) {
            runOnUiThread(new AppSocketOrToastRunnable(this, 0));
            runOnUiThread(new StopRunnable(MainActivity.this, 0));
        }
    };

    /**
     * The socket invokes listeners off the UI thread, so the socket id is cleared through
     * runOnUiThread.
     */
    private final Emitter.Listener onDisconnected = args -> runOnUiThread(new ClearLastMessageRunnable());

    /**
     * Unlike the other listeners, this one calls the helper directly, because dispatchSocketEvent
     * does its own runOnUiThread hop.
     */
    private final Emitter.Listener onErrorConnect = args -> dispatchSocketEvent(this, args);

    private final Emitter.Listener onMeJoined = args -> runOnUiThread(() -> handleMeJoined(this, args));

    private final Emitter.Listener onAnotherSocketConnect = args -> runOnUiThread(() -> showAnotherSocketDialog(this));

    /**
     * Replaces the platform recreate with a finish followed by a fresh start of the same intent,
     * each step using a fade transition. The old instance's onDestroy then decides, from the
     * stored language and theme, whether the socket is disconnected.
     */
    @Override
    public void recreate() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(getIntent());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Passes the result on to all attached fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An exception from any fragment ends the loop, so fragments after it get no result, and
        // the exception is only printed.
        try {
            for (Fragment fr : getSupportFragmentManager().getFragments()) {
                fr.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // A value of 0 means no time has been recorded yet. That happens on the first back press
        // ever, which stores the current time and exits without any prompt.
        final long registerTime = PreferenceStore.getLong(this, "UserRegisterTime");
        if (registerTime == 0L) {
            PreferenceStore.putLong(this, "UserRegisterTime", new Date().getTime());
            finish();
        } else {
            // showRateInExit is written by loadRemoteConfigsFromServer from the server config. Any
            // value other than 1 exits directly.
            if (PreferenceStore.getInt(this, "showRateInExit") == 1) {
                final long currentTime = new Date().getTime();
                final long diff = currentTime - registerTime;
                // DAYS.convert truncates. For example, 47 hours after registration gives 1 day and
                // the app exits; 48 hours gives 2 days and the rate prompt is offered, unless
                // isUserRateUs is already 1.
                if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <=  1 || PreferenceStore.getInt(this, "isUserRateUs") == 1) finish();
                else {
                    // A one-element array, because the completion lambda cannot assign a local
                    // variable. The slot stays null while the request is pending or after it
                    // fails, and then the primary button simply finishes the activity.
                    final ReviewInfo[] reviewInfo = new ReviewInfo[1];
                    try {
                        ReviewManager manager = null;
                        try {
                            final Context context = this.getApplicationContext();
                            // Falls back to the activity as context if no application context is
                            // returned.
                            manager = ReviewManagerFactory.create(context != null ? context : this);
                            final Task<ReviewInfo> tmpRequestReviewFlowTask = manager.requestReviewFlow();

                            // Keep the review info once the request task completes successfully
                            tmpRequestReviewFlowTask.addOnCompleteListener(task -> storeReviewInfo(reviewInfo, task));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A final copy so that the button lambda can capture it. It is null when
                        // creating the manager threw; reviewInfo then also stays null, so the
                        // button takes the finish path.
                        final ReviewManager reviewManager = manager;

                        // Primary button: mark the app as rated and launch the in-app review.
                        // Secondary button: close the app.
                        final SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                        dialog.setDialogTypeIcon(R.drawable.img_go)
                                .setTitle(this.getString(R.string.rate_us_dialog_title))
                                .setDescription(this.getString(R.string.rate_us_description))
                                .setPrimaryButton(getString(R.string.rate_us_dialog_title), view -> onCreate$lambda$3(this, dialog, reviewInfo, reviewManager, view))
                                .setFillSecondaryButton(getString(R.string.close), view -> finish());
                        dialog.show(getSupportFragmentManager(), null);
                    } catch (Exception e) {
                        // Any failure while building or showing the prompt still exits, so the
                        // back press is never lost.
                        finish();
                        e.printStackTrace();
                    }
                }
            } else finish();
        }

    }

    /**
     * Runs on each return to the foreground. It refreshes the account data and reconnects the
     * socket that onDestroy may have disconnected.
     */
    @Override
    public void onStart() {
        super.onStart();
        getMyInformation();
        mSocket.connect();
    }

    /**
     * On a successful response with a body, it copies email, verification state, token and blit
     * counts and image license into App statics and preferences. Every path, including failure and
     * an exception thrown while parsing, ends by showing App.tokenCount in tokenCountTv, so a
     * cached value appears when the server is unreachable.
     */
    private void getMyInformation() {
        RetrofitProvider.getRetrofit(this).create(ChatService.class).getMyInformation().enqueue(new Callback<MyInformation>() {
            @Override
            public void onResponse(Call<MyInformation> apiCall, Response<MyInformation> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        App.userEmail = response.body().getEmail();
                        PreferenceStore.putString(MainActivity.this, "userEmail", App.userEmail);
                        App.isLoggedIn = response.body().isEmailVerified();
                        PreferenceStore.putBoolean(MainActivity.this, "userEmailVerified", App.isLoggedIn);
                        AppUtils.saveTokenCount(response.body().getTokenCount(), MainActivity.this);
                        AppUtils.saveBlitCount(response.body().getBlit(), MainActivity.this);
                        final Boolean imageLicense = response.body().getProfileImageLicense();
                        PreferenceStore.putBoolean(MainActivity.this, "imageLicense", imageLicense);
                    }
                    // Also reached on an unsuccessful response, so the view still shows whatever
                    // count App holds.
                    AppUtils.setCappedText(tokenCountTv, App.tokenCount);
                } catch (Exception e) {
                    AppUtils.setCappedText(tokenCountTv, App.tokenCount);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MyInformation> apiCall, Throwable throwable) {
                AppUtils.setCappedText(tokenCountTv, App.tokenCount);
            }
        });

    }

    /**
     * Tells the server to drop its pending seen-users list after handleMeJoined has applied that
     * list locally. FriendCallback ignores the reply, so a failed request is not retried here.
     */
    private void clearSeenerUsersFromServer() {
        RetrofitProvider.getRetrofit(this).create(ChatService.class).clearSeenUsers().enqueue(new FriendCallback());
    }

    /**
     * The token check happens before the action by type. Example: payFine with price 10 and 5
     * tokens closes the pay-fine sheet and opens the not-enough dialog. With 10 or more tokens
     * (equality counts as enough), payFine closes its sheet and refreshes the token count through
     * that dialog, license sets the image license, and any other type opens the gallery for an
     * image upload. The sheets are static fields of ProfileFragment and are checked for null
     * before use.
     */
    @Override
    public void onSpendTokenButtonClicked(String type, int price, int availableTokenCount) {

        if (type != null) {
            if (availableTokenCount < price) {
                // If the type is payFine but the pay-fine sheet is null, the else branch runs and
                // closes the general sheet if there is one.
                if (type.equals("payFine") && ProfileFragment.bottomPaFineDialog != null) {
                    ProfileFragment.bottomPaFineDialog.dismiss();
                } else {
                    if (ProfileFragment.bottomDialog != null) ProfileFragment.bottomDialog.dismiss();
                }
                AppUtils.showNotEnoughMaterialDialog(this, 0, 1, this.getString(R.string.need_to_buy_ink));
            } else {
                if (type.equals("payFine") && ProfileFragment.bottomPaFineDialog != null) {
                    ProfileFragment.bottomPaFineDialog.dismiss();
                    AppUtils.fetchAvailableTokens(this, ProfileFragment.bottomPaFineDialog);
                } else if (type.equals("license") && ProfileFragment.bottomDialog != null) {
                    ProfileFragment.bottomDialog.dismiss();
                    ProfileFragment.setImageLicense(this);
                } else if (ProfileFragment.bottomDialog != null) {
                    ProfileFragment.bottomDialog.dismiss();
                    ProfileFragment.openGalleryForUploadImage(this);
                }
            }
        } else {
            // A null type is treated as an error: the general sheet is closed and a generic error
            // toast is shown.
            ProfileFragment.bottomDialog.dismiss();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These three methods are required by MaterialDialogListener. On this screen those clicks do
     * nothing.
     */
    @Override
    public void onSpinWheelMaterialButtonClicked() {

    }

    @Override
    public void onInkChargeWithSpendBlitClicked() {

    }

    @Override
    public void onInkChargeWithAdButtonClicked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so the locale it sets is already in place when the layout
        // is inflated.
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_main);

        try {
            // Cleared first so that a restarted screen does not append a second copy of the list.
            // Each of the 21 free gifs (free-gif-1 to free-gif-21, all priced 0) is parsed from a
            // JSON literal and then mapped to Gif with Gson. A JSONException stops the sequence,
            // leaving only the gifs added before it.
            App.items.clear();
            final JSONObject gifItem0 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d307e\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-1.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-1.png\", \"name\": \"free-gif-1\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif0 = new Gson().fromJson(gifItem0.toString(), Gif.class);
            App.items.add(gif0);

            final JSONObject gifItem1 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d307f\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-2.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-2.png\", \"name\": \"free-gif-2\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif1 = new Gson().fromJson(gifItem1.toString(), Gif.class);
            App.items.add(gif1);

            final JSONObject gifItem2 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3080\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-3.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-3.png\", \"name\": \"free-gif-3\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif2 = new Gson().fromJson(gifItem2.toString(), Gif.class);
            App.items.add(gif2);

            final JSONObject gifItem3 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3081\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-4.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-4.png\", \"name\": \"free-gif-4\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif3 = new Gson().fromJson(gifItem3.toString(), Gif.class);
            App.items.add(gif3);

            final JSONObject gifItem4 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3082\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-5.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-5.png\", \"name\": \"free-gif-5\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif4 = new Gson().fromJson(gifItem4.toString(), Gif.class);
            App.items.add(gif4);

            final JSONObject gifItem5 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3083\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-6.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-6.png\", \"name\": \"free-gif-6\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif5 = new Gson().fromJson(gifItem5.toString(), Gif.class);
            App.items.add(gif5);

            final JSONObject gifItem6 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3084\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-7.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-7.png\", \"name\": \"free-gif-7\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif6 = new Gson().fromJson(gifItem6.toString(), Gif.class);
            App.items.add(gif6);

            final JSONObject gifItem7 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3085\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-8.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-8.png\", \"name\": \"free-gif-8\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif7 = new Gson().fromJson(gifItem7.toString(), Gif.class);
            App.items.add(gif7);

            final JSONObject gifItem8 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3086\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-9.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-9.png\", \"name\": \"free-gif-9\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif8 = new Gson().fromJson(gifItem8.toString(), Gif.class);
            App.items.add(gif8);

            final JSONObject gifItem9 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3087\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-10.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-10.png\", \"name\": \"free-gif-10\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif9 = new Gson().fromJson(gifItem9.toString(), Gif.class);
            App.items.add(gif9);

            final JSONObject gifItem10 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3088\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-11.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-11.png\", \"name\": \"free-gif-11\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif10 = new Gson().fromJson(gifItem10.toString(), Gif.class);
            App.items.add(gif10);

            final JSONObject gifItem11 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3089\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-12.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-12.png\", \"name\": \"free-gif-12\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif11 = new Gson().fromJson(gifItem11.toString(), Gif.class);
            App.items.add(gif11);

            final JSONObject gifItem12 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d308a\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-13.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-13.png\", \"name\": \"free-gif-13\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif12 = new Gson().fromJson(gifItem12.toString(), Gif.class);
            App.items.add(gif12);

            final JSONObject gifItem13 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d308b\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-14.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-14.png\", \"name\": \"free-gif-14\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif13 = new Gson().fromJson(gifItem13.toString(), Gif.class);
            App.items.add(gif13);

            final JSONObject gifItem14 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d308c\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-15.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-15.png\", \"name\": \"free-gif-15\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif14 = new Gson().fromJson(gifItem14.toString(), Gif.class);
            App.items.add(gif14);

            final JSONObject gifItem15 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d308d\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-16.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-16.png\", \"name\": \"free-gif-16\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif15 = new Gson().fromJson(gifItem15.toString(), Gif.class);
            App.items.add(gif15);

            final JSONObject gifItem16 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d308e\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-17.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-17.png\", \"name\": \"free-gif-17\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif16 = new Gson().fromJson(gifItem16.toString(), Gif.class);
            App.items.add(gif16);

            final JSONObject gifItem17 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d308f\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-18.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-18.png\", \"name\": \"free-gif-18\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif17 = new Gson().fromJson(gifItem17.toString(), Gif.class);
            App.items.add(gif17);

            final JSONObject gifItem18 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3090\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-19.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-19.png\", \"name\": \"free-gif-19\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif18 = new Gson().fromJson(gifItem18.toString(), Gif.class);
            App.items.add(gif18);

            final JSONObject gifItem19 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3091\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-20.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-20.png\", \"name\": \"free-gif-20\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif19 = new Gson().fromJson(gifItem19.toString(), Gif.class);
            App.items.add(gif19);

            final JSONObject gifItem20 = new JSONObject("{\"_id\": \"64987e34ae1138022c5d3092\", \"type\": 1, \"fileUrl\": \"files/gifs/staticDefault/main/free-gif-21.webp\", \"thumbImageUrl\": \"files/gifs/staticDefault/thumb/free-gif-21.png\", \"name\": \"free-gif-21\", \"mainPrice\": 0, \"currentPrice\": 0, \"paymentType\": 0, \"defaultFilePackId\": 0}");
            final Gif gif20 = new Gson().fromJson(gifItem20.toString(), Gif.class);
            // The last built-in gif. App.items is a static list, so this order is the order other
            // screens see.
            App.items.add(gif20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Media and download directories
        AppUtils.ensureDirectory(new File(AppUtils.getStoragePath(MainActivity.this), "Chatomat Audio"));
        // Each Sent or Thumbs folder is created right after its parent folder under the app
        // storage path.
        AppUtils.ensureDirectory(new File(AppUtils.getStoragePath(MainActivity.this) + "/Chatomat Audio", "Sent"));
        AppUtils.ensureDirectory(new File(AppUtils.getStoragePath(MainActivity.this), "Chatomat Images"));
        AppUtils.ensureDirectory(new File(AppUtils.getStoragePath(MainActivity.this) + "/Chatomat Images", "Sent"));
        AppUtils.ensureDirectory(new File(AppUtils.getStoragePath(MainActivity.this), "Chatomat Gifs"));
        AppUtils.ensureDirectory(new File(AppUtils.getStoragePath(MainActivity.this) + "/Chatomat Gifs", "Thumbs"));
        AppUtils.ensureDirectory(new File(AppUtils.getStoragePath(MainActivity.this), "Chatomat Update"));
        // Download folders under the shared external Downloads directory. Both update checks later
        // test whether the Update subfolder exists to decide which update dialog to show.
        final File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS, "Chatomat");
        AppUtils.ensureDirectory(myDir);
        final File updateDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/Chatomat", "Update");
        AppUtils.ensureDirectory(updateDir);

        mainAppBarLayout = findViewById(R.id.mainAppBarLayout);
        toolbarLogo = findViewById(R.id.toolbarLogo);
        // A long press shows the online user count as a toast. Returning false leaves the press
        // unconsumed.
        toolbarLogo.setOnLongClickListener(v -> {
            Toast.makeText(MainActivity.this, "" + App.onlineUserCount, Toast.LENGTH_SHORT).show();
            return false;
        });

        // Cache the device's ANDROID_ID
        if (PreferenceStore.getString(this, "ANDROID_ID") == null) {
            // Read from the system only while nothing is cached. If the system returns null,
            // nothing is stored and App.androidId keeps its previous value, so the read is tried
            // again on the next launch.
            @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id != null) {
                PreferenceStore.putString(this, "ANDROID_ID", android_id);
                App.androidId = android_id;
            }
        } else App.androidId = PreferenceStore.getString(this, "ANDROID_ID");

        final String recentGifs = PreferenceStore.getString(this, "recentGifs");
        // The preference holds comma-separated paths. A null or empty value leaves
        // App.stickerPaths unchanged.
        if (recentGifs != null && !recentGifs.equals("")) App.stickerPaths = recentGifs.split(",");

        // Without a token the user goes to login and this screen finishes. Socket, ads, pager and
        // server requests are all skipped, but the two App assignments at the end of onCreate
        // still run.
        if (PreferenceStore.getString(this, "token") == null) {

            Intent mainIntent = new Intent(this, LoginActivity.class);
            startActivity(mainIntent);
            finish();
        } else {

            try {
                mSocket = ((App) getApplication()).getSocket();
                String touristChangelog = PreferenceStore.getString(this, "updateChangesDialog");
                long lastGroupListUpdate = PreferenceStore.getLong(this, "lastGroupListUpdate");
                List<String> changeList = new ArrayList<>();

                // A fresh install (no stored version and no group-list update time) only records
                // the latest version, so no changelog appears. Example with the stored value
                // "2.5.0": its index is 5, so v2.6.0 and v2.7.0 are collected, each inserted at
                // the front, which puts the newest first. A stored value that is not in the list,
                // or that is the last entry, collects nothing and shows no dialog.
                if (touristChangelog == null && lastGroupListUpdate == 0L) {
                    PreferenceStore.putString(this, "updateChangesDialog", listOfVersionName[listOfVersionName.length - 1].replace("v", ""));
                } else if (!(touristChangelog != null && touristChangelog.equals("2.8.5"))) {
                    // Collect the changelogs of all versions newer than the last one shown
                    if (touristChangelog == null) {
                        for (String item : listOfVersionName) {
                            // Every version name must exist as a string resource. Otherwise
                            // getIdentifier returns 0, getString throws, and the outer catch skips
                            // the rest of the changelog step.
                            @StringRes final int resId = getResources().getIdentifier(item, "string", getPackageName());
                            changeList.add(0, getString(resId));
                        }
                    } else {
                        if (Arrays.asList(listOfVersionName).contains("v" + touristChangelog)) {
                            for (int i = Arrays.asList(listOfVersionName).indexOf("v" + touristChangelog) + 1; i < listOfVersionName.length; i++) {
                                @StringRes final int resId = getResources().getIdentifier(listOfVersionName[i], "string", MainActivity.this.getPackageName());
                                changeList.add(0, MainActivity.this.getString(resId));
                            }
                        }
                    }
                    if (changeList.size() > 0) {
                        // The latest version is stored before the dialog is shown, so each
                        // changelog appears only once even if the dialog is never dismissed.
                        PreferenceStore.putString(MainActivity.this, "updateChangesDialog", listOfVersionName[listOfVersionName.length - 1].replace("v", ""));
                        final SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                        // The title, description and OK button are set only from API 24 on; on
                        // older releases the dialog is shown without them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            dialog.setDialogTypeIcon(R.drawable.img_go)
                                    .setTitle(MainActivity.this.getString(R.string.update_happened))
                                    .setDescription(HtmlCompat.fromHtml(TextUtils.join("", changeList), HtmlCompat.FROM_HTML_MODE_LEGACY))
                                    .setFillSecondaryButton(getString(R.string.ok), view -> dialog.dismiss());
                        }
                        dialog.show(getSupportFragmentManager(), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            freeCoinTips = findViewById(R.id.freeCoinTips);
            offerWallAlertView = findViewById(R.id.offerWallAlertView);
            offerWallAlertLy = findViewById(R.id.offerWallAlertLy);
            closeAlertBtn = findViewById(R.id.closeAlertBtn);
            tokenCountView = findViewById(R.id.tokenCountView);
            tokenCountTv = findViewById(R.id.tokenCountTv);


            // Once Tapsell initializes successfully, an AdMob rewarded ad is requested.
            // Initialization failure is ignored, so no ad is requested and the offer-wall alert
            // does not appear from this path.
            TapsellPlus.initialize(this, TAPSELL_KEY, new OfferWallInitListener(this) {
                @Override
                public void onInitializeSuccess(AdNetworks adNetworks) {

                    AdRequest adRequest = new AdRequest.Builder().build();

                    RewardedAd.load(MainActivity.this, "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                            adRequest, new RewardedAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                }

                                @Override
                                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                    // Both static App flags become true. secondaryFlag is what
                                    // lets onResume show the alert later, including on a new
                                    // instance of this screen.
                                    App.secondaryFlag = App.defaultFlag = true;
                                    // Only a status of 0 shows the alert here. If the screen is
                                    // paused (status 1), the alert waits for onResume; if it is
                                    // already showing (status 2), nothing happens.
                                    if (offerWallAlertStatus == 0) {
                                        offerWallAlertStatus = 2;
                                        AppUtils.showWithAnimation(MainActivity.this, offerWallAlertView, R.anim.fade_in_500);
                                        // The alert fades out after 6000 ms unless the close
                                        // button or the alert body clears alertHandler first.
                                        alertHandler.postDelayed(() -> AppUtils.hideWithAnimation(MainActivity.this, offerWallAlertView, R.anim.fade_out_500), 6000);

                                    }
                                }
                            });
                }

                @Override
                public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {

                }

            });
            Adivery.configure(this.getApplication(), ADIVERY_KEY);

            // Closing the alert cancels the pending auto-hide. Tapping its body does the same and
            // then opens the offer-wall dialog.
            closeAlertBtn.setOnClickListener(view -> hideOfferWallAlert(this, view));
            offerWallAlertLy.setOnClickListener(view -> showOfferWallDialog(this, view));

            AppUtils.addScaleTouchAnimation(tokenCountView);
            // Tapping the token count switches the bottom bar to the shop tab.
            tokenCountView.setOnClickListener(view -> App.bottomBar.selectTabById(R.id.navigation_shop, true));
            mainWaitingLayout = findViewById(R.id.mainWaitingLayout);

            viewPagerView = findViewById(R.id.viewPagerView);
            App.bottomBar = findViewById(R.id.bottomBar);
            viewPagerView.setAdapter(new ViewPager2Adapter(getSupportFragmentManager(), getLifecycle()));
            // Keeps up to four pages on each side of the current one alive, so switching tabs does
            // not rebuild them.
            viewPagerView.setOffscreenPageLimit(4);
            App.bottomBar.setupWithViewPager2(viewPagerView);
            // Chats is the starting tab; here false is passed, whereas the token view passes true.
            App.bottomBar.selectTabById(R.id.navigation_chats, false);

            // The five listeners are registered here, also on a socket that a screen restarted for a
            // language or theme change left connected. onDestroy passes the same event names and
            // fields to mSocket.off().
            mSocket.on("connect", onConnected);
            mSocket.on("disconnect", onDisconnected);
            mSocket.on("connect_error", onErrorConnect);
            mSocket.on("mejoined", onMeJoined);
            mSocket.on("another socket connect to this account", onAnotherSocketConnect);
            // Connects only when the socket is not already connected, for example when a screen
            // restarted for a language or theme change left it connected.
            if (!mSocket.connected()) {
                mSocket.connect();
            }

            // Runs only for a logged-in user, after the socket is set up.
            initResource();
            checkServerForConnection();
        }
        // Runs on both branches and loads the cached email and verification state.
        // getMyInformation in onStart later replaces them with server values.
        App.userEmail = PreferenceStore.getString(this, "userEmail");
        App.isLoggedIn = PreferenceStore.getBoolean(this, "userEmailVerified");
    }

    // Checks the server status for forced updates and maintenance
    private void checkServerForConnection() {
        // Reads a status JSON object from the Gist service. upStatus 2 means a forced update and
        // upStatus 3 means maintenance; any other value shows nothing. All five fields are read
        // first, so if any of them is missing, a JSONException is caught and no dialog appears.
        GistRetrofitProvider.getRetrofit().create(GistService.class).getTs1().enqueue(new MainLinkHandler(this) {
            @Override
            public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() consumes the body, so it is read once and parsed from the local
                        // copy.
                        String responseBody = response.body().string();
                        JSONObject responseObj = new JSONObject(responseBody);
                        int upStatus = responseObj.getInt("upStatus");
                        String marketLink = responseObj.getString("marketLink");
                        int marketVersionCode = responseObj.getInt("marketVersionCode");
                        String directLink = responseObj.getString("directLink");
                        int directVersionCode = responseObj.getInt("directVersionCode");
                        if (upStatus == 2) {
                            final File updateDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/Chatomat", "Update");
                            // Example: a directVersionCode of 110 with the Update folder present
                            // gives the non-cancelable update sheet. A value of 109, or a missing
                            // folder, gives the small dialog instead, whose update button opens
                            // marketLink and whose close button finishes the activity.
                            if (109 < directVersionCode && updateDir.exists()) {
                                UpdateReleaseBottomDialog dialog = new UpdateReleaseBottomDialog();
                                dialog.setDescription(MainActivity.this.getString(R.string.enforce_download)).setMarketLink(marketLink).setMarketVersionCode(marketVersionCode).setServerApkLink(directLink).setDirectVersionCode(directVersionCode).setCancelableFlag(false).setCancelable(false);
                                dialog.show(getSupportFragmentManager(), null);
                            } else {
                                SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                                dialog.setDialogTypeIcon(R.drawable.img_go)
                                        .setTitle(MainActivity.this.getString(R.string.update_available_2))
                                        .setDescription(MainActivity.this.getString(R.string.enforce_download))
                                        .setPrimaryButton(MainActivity.this.getString(R.string.update), new SignUpUrlClickListener(this, marketLink, 1))
                                        .setFillSecondaryButton(MainActivity.this.getString(R.string.close), view -> finishFromView(MainActivity.this, view))
                                        .setCancelable(false);
                                dialog.show(getSupportFragmentManager(), null);
                            }
                        } else if (upStatus == 3) {
                            /* Server maintenance */
                            SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                            // The maintenance dialog can be dismissed with OK and the app keeps
                            // running.
                            dialog.setDialogTypeIcon(R.drawable.img_go)
                                    .setTitle(MainActivity.this.getString(R.string.maintenance))
                                    .setDescription(MainActivity.this.getString(R.string.maintenance_description))
                                    .setPrimaryButton(MainActivity.this.getString(R.string.ok), view -> dismissDialog(dialog, view));
                            dialog.show(getSupportFragmentManager(), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> apiCall, Throwable throwable) {
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep link's gatewayid query parameter, which may be null, is passed to a new
        // ShopFragment under the key gatewayId.
        Uri data = intent.getData();
        if (data != null) {
            ShopFragment shopFragment = new ShopFragment();
            String gatewayId = data.getQueryParameter("gatewayid");
            Bundle bundle = new Bundle();
            bundle.putString("gatewayId", gatewayId);
            shopFragment.putArgument(bundle, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A showing alert keeps status 2. Otherwise status 1 stops onAdLoaded from showing the
        // alert while the screen is paused.
        if (offerWallAlertStatus != 2)
            offerWallAlertStatus = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the alert for an ad that finished loading while the screen was paused.
        // App.secondaryFlag is static, so a restarted screen whose status starts at 0 shows the
        // alert on its first resume without a new ad load.
        if (offerWallAlertStatus != 2 && App.secondaryFlag) {
            offerWallAlertStatus = 2;
            AppUtils.showWithAnimation(MainActivity.this, offerWallAlertView, R.anim.fade_in_500);
            alertHandler.postDelayed(() -> AppUtils.hideWithAnimation(this, offerWallAlertView, R.anim.fade_out_500), 6000);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String previousChangedLanguage, previousThemeMode;
        int currentThemeMode;

        // previousChangedLanguage holds the stored language and previousThemeMode holds
        // App.language. The theme is compared between the stored themeMode and darkModeStatus.
        previousChangedLanguage = PreferenceStore.getString(this, "language");
        previousThemeMode = App.language;
        currentThemeMode = PreferenceStore.getInt(this, "themeMode");
        int beforeChangedThemeMode = PreferenceStore.getInt(this, "darkModeStatus");

        // With no stored language, App.language is stored and used, so the language comparison
        // below holds.
        if (previousChangedLanguage == null) {
            previousChangedLanguage = previousThemeMode;
            PreferenceStore.putString(this, "language", previousChangedLanguage);
        }

        // This screen's listeners go in every case. A screen restarted for a language or theme
        // change registers its own.
        if (mSocket != null) {
            mSocket.off("connect", onConnected);
            mSocket.off("disconnect", onDisconnected);
            mSocket.off("connect_error", onErrorConnect);
            mSocket.off("mejoined", onMeJoined);
            mSocket.off("another socket connect to this account", onAnotherSocketConnect);
        }
        // If language and theme are unchanged and a socket exists, the socket is disconnected and
        // the method returns without the writes below.
        if (previousChangedLanguage.equals(previousThemeMode) && currentThemeMode == beforeChangedThemeMode) {
            // Example: stored language "en" and App.language "en" with equal theme values clear
            // the socket id and disconnect. With App.language "fa" this block is skipped.
            if (mSocket != null) {
                App.socketId = "";
                mSocket.disconnect();
                return;
            }
        }
        // Reached when the language or theme differs, or when mSocket is null. The socket stays
        // connected for the restarted screen.
        PreferenceStore.putString(this, "language", App.language);
        // The argument order here is value first, then key. After this write, themeMode equals
        // darkModeStatus, so the next destroy compares equal unless one of them changes again.
        PreferenceStore.putInt(this, beforeChangedThemeMode, "themeMode");
    }

    @Override
    public void onLanguageChanged() {
        // The same finish-and-restart sequence as recreate. The following onDestroy sees the
        // changed language and keeps the socket connected.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(getIntent());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void initResource() {
        // A new Handler created on the main thread hides the overlay after 2000 ms. The three
        // requests below run in parallel, and their responses can arrive in any order.
        new Handler().postDelayed(() -> hideWaitingLayout(this), 2000);
        loadRemoteConfigsFromServer();
        checkServerForUpdate();
        loadDailyRewardFromServer();
    }

    /**
     * Shows the daily reward the server offers today, marked on its day of the five; none once
     * today's is taken (405).
     */
    private void loadDailyRewardFromServer() {
        // Any successful response with a body shows the dialog with data.dayReward. An
        // unsuccessful status such as 405 shows nothing, and missing fields are caught as a
        // JSONException.
        RetrofitProvider.getRetrofit(this).create(ChatService.class).getDailyReward().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                        new DailyRewardedDialog().setDayReward(data.getInt("dayReward")).show(getSupportFragmentManager(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> apiCall, Throwable throwable) {
            }
        });
    }

    /**
     * This activity's DailyRewardListener method. It posts the claim, then saves and displays the
     * data.availableToken count from the reply. A network failure shows a connection-error toast;
     * a non-successful response changes nothing.
     */
    @Override
    public void onRewardClaimed() {
        RetrofitProvider.getRetrofit(this).create(ChatService.class).setDailyReward().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        int availableToken = new JSONObject(response.body().string()).getJSONObject("data").getInt("availableToken");
                        AppUtils.saveTokenCount(availableToken, MainActivity.this);
                        AppUtils.setCappedText(tokenCountTv, availableToken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> apiCall, Throwable throwable) {
                AppToastUtils.showToast(MainActivity.this, R.string.error_text_connection, MainActivity.this, 0);
            }
        });
    }

    /**
     * Throttles update checks. A stored 0 means the server has never been asked. MINUTES.convert
     * truncates, so 30 minutes 59 seconds gives 30, which is not above 30, and the check is
     * skipped; 31 minutes triggers a new request.
     */
    private void checkServerForUpdate() {
        final long checkupdateMillis = PreferenceStore.getLong(this, "lastUpdateCheck");
        if (checkupdateMillis == 0) {
            getUpdateInfoFromServer();
        } else {
            final long diff = new Date().getTime() - checkupdateMillis;
            if (TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS) > 30) {
                getUpdateInfoFromServer();
            }
        }
    }

    /**
     * Sends the code of the first supported ABI that has a known code. Example: for the list
     * arm64-v8a, armeabi-v7a the code is 1. If no ABI is known, 0 is sent.
     */
    private void getUpdateInfoFromServer() {
        int arrayInt = 0;

        // Use the first supported ABI that has a known code
        for (String string : android.os.Build.SUPPORTED_ABIS) {
            switch (string) {
                case "arm64-v8a":
                    arrayInt = 1;
                    break;
                case "armeabi-v7a":
                    arrayInt = 2;
                    break;
                case "x86_64":
                    arrayInt = 3;
                    break;
                case "x86":
                    arrayInt = 4;
                    break;
                default:
                    // An unknown ABI continues with the next entry. A known one falls through to
                    // the break below, which ends the loop.
                    continue;
            }
            break;
        }

        RetrofitProvider.getRetrofit(this).create(ChatService.class).checkUpdate(arrayInt).enqueue(new MainLinkHandler(this) {
            @Override
            public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String responseBody = response.body().string();
                        JSONObject responseObj = new JSONObject(responseBody);
                        String marketLink = responseObj.getString("marketLink");
                        int marketVersionCode = responseObj.getInt("marketVersionCode");
                        String directLink = responseObj.getString("directLink");
                        int directVersionCode = responseObj.getInt("directVersionCode");
                        final File updateDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/Chatomat", "Update");
                        // Either condition shows a cancelable update sheet. Example: a
                        // marketVersionCode of 112 with a directVersionCode of 100 shows it; 109
                        // and 109 do not.
                        if ((109 < directVersionCode && updateDir.exists()) || 109 < marketVersionCode) {
                            UpdateReleaseBottomDialog dialog = new UpdateReleaseBottomDialog();
                            dialog.setDescription(MainActivity.this.getString(R.string.please_update_app)).setMarketLink(marketLink).setMarketVersionCode(marketVersionCode).setServerApkLink(directLink).setDirectVersionCode(directVersionCode).setCancelableFlag(true);
                            dialog.show(getSupportFragmentManager(), null);
                        }
                        // Recorded only after every field has been parsed, whether or not a dialog
                        // was shown. A failed or malformed response leaves the old time, so the
                        // check runs again on the next start.
                        PreferenceStore.putLong(MainActivity.this, "lastUpdateCheck", new Date().getTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> apiCall, Throwable throwable) {
            }
        });
    }

    /**
     * Each key is optional and defaults to 0, except showOnlineUsersCount, which defaults to true.
     * All values are read before any is written, so a value of the wrong type throws before any
     * write and leaves every stored setting unchanged. onBackPressed reads showRateInExit from
     * these settings.
     */
    private void loadRemoteConfigsFromServer() {
        RetrofitProvider.getRetrofit(this).create(ChatService.class).getRemoteConfigs().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseBody = response.body().string();
                        JSONObject responseObj = new JSONObject(responseBody);
                        int dedicatedBanner = responseObj.has("dedicatedStandardBanner320x50") ? responseObj.getInt("dedicatedStandardBanner320x50") : 0;
                        int adiveryBanner = responseObj.has("adiveryStandardBanner320x50") ? responseObj.getInt("adiveryStandardBanner320x50") : 0;
                        int tapsellNativeBanner = responseObj.has("tapsellNativeBannerInPv") ? responseObj.getInt("tapsellNativeBannerInPv") : 0;
                        int tapsellBanner = responseObj.has("tapsellStandardBanner320x50") ? responseObj.getInt("tapsellStandardBanner320x50") : 0;
                        int showRateInExitConfig = responseObj.has("showRateInExit") ? responseObj.getInt("showRateInExit") : 0;
                        int rewardedAdToLoad = responseObj.has("whichRewardedAdToLoad") ? responseObj.getInt("whichRewardedAdToLoad") : 0;
                        boolean showOnlineUserCount = responseObj.has("showOnlineUsersCount") ? responseObj.getBoolean("showOnlineUsersCount") : true;

                        PreferenceStore.putInt(MainActivity.this, dedicatedBanner, "dedicatedStandardBanner320x50");
                        PreferenceStore.putInt(MainActivity.this, adiveryBanner, "adiveryStandardBanner320x50");
                        PreferenceStore.putInt(MainActivity.this, tapsellNativeBanner, "tapsellNativeBannerInPv");
                        PreferenceStore.putInt(MainActivity.this, tapsellBanner, "tapsellStandardBanner320x50");
                        PreferenceStore.putInt(MainActivity.this, showRateInExitConfig, "showRateInExit");
                        PreferenceStore.putInt(MainActivity.this, rewardedAdToLoad, "whichRewardedAdToLoad");
                        PreferenceStore.putBoolean(MainActivity.this, "showOnlineUsersCount", showOnlineUserCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int responseCode = response.code();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> apiCall, Throwable throwable) {
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity. It clears App.socketId, as
     * onDestroy does.
     */
    private static class ClearLastMessageRunnable implements Runnable {
        @Override
        public void run() {
            Log.i("TAGGGG", "onDisconnected");
            App.socketId = "";
        }
    }

    // Bridges the switch-dispatch listeners and runnables call; the lambdas above call them too.
    public static void hideWaitingLayout(MainActivity activity) {
        // mainWaitingLayout is assigned only in the logged-in branch of onCreate, which is also
        // the only place initResource is called.
        activity.mainWaitingLayout.setVisibility(View.GONE);
    }

    /**
     * The socket's connect_error event (see onErrorConnect).
     */
    public static void dispatchSocketEvent(MainActivity activity, Object[] args) {
        activity.runOnUiThread(() -> {
            try {
                // The payload must be a JSONObject in args[0]. A different type or an empty array
                // throws inside the try and is only printed.
                JSONObject obj = (JSONObject) args[0];
                // A data.code of 401 logs the user out. Any other error opens the connection-lost
                // screen once, guarded by App.isDialogShowing, which is set here and never cleared
                // in this class.
                if (obj.has("data") && obj.getJSONObject("data").getInt("code") == 401)
                    AccountLogout.logout(activity);
                else if (!App.isDialogShowing) {
                    ErrorLogger.log(activity, "log", "MainActivity", "onErrorConnect", "show connection lost dialog");
                    App.isDialogShowing = true;
                    final Intent intent = new Intent(activity, AnotherSocketConnectDialog.class);
                    intent.putExtra("title", activity.getString(R.string.sorry_connection_failed));
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The socket's mejoined event, on the UI thread (see onMeJoined).
     */
    public static void handleMeJoined(MainActivity activity, Object[] args) {
        try {
            Log.i("TAGGGG", "onMeJoined");
            // Runs on the UI thread, after the socket has joined, so the id it records is the
            // current one.
            App.socketId = activity.mSocket.id();
            JSONObject seenerUsersObj = AppUtils.toJsonObject(args[0]).getJSONObject("updateUserSocketId");
            String seenerUser = seenerUsersObj.getString("seenerUsers");
            // seenerUsers holds a JSON array encoded as a string, and Gson decodes it into sender
            // ids. Only a non-empty list marks those senders' messages as read locally and then
            // asks the server to clear the list.
            String[] seenerUserList = new Gson().fromJson(seenerUser, String[].class);
            if (seenerUserList.length > 0) {
                ChatDatabase chatDatabase = new ChatDatabase(activity);
                chatDatabase.markMessagesReadForSenders(seenerUserList);
                activity.clearSeenerUsersFromServer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The socket's "another socket connected" event, on the UI thread.
     */
    public static void showAnotherSocketDialog(MainActivity activity) {
        // Unlike the connect_error path, this neither checks nor sets App.isDialogShowing, so each
        // event opens the screen again.
        try {
            ErrorLogger.log(activity, "log", "MainActivity", "onAnotherSocketConnect", "show connection lost dialog");
            final Intent intent = new Intent(activity, AnotherSocketConnectDialog.class);
            intent.putExtra("title", activity.getString(R.string.account_connected_elsewhere));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideOfferWallAlert(MainActivity activity, View view) {
        AppUtils.hideWithAnimation(activity, activity.offerWallAlertView, R.anim.fade_out_500);
        // Removes the pending auto-hide, which would otherwise run a second fade-out on the
        // already hidden alert.
        activity.alertHandler.removeCallbacksAndMessages(null);
    }

    public static void showOfferWallDialog(MainActivity activity, View view) {
        AppUtils.hideWithAnimation(activity, activity.offerWallAlertView, R.anim.fade_out_500);
        activity.alertHandler.removeCallbacksAndMessages(null);
        DialogFragment offerWallDialog = new OfferWallDialog();
        // The new dialog has never been added, so the remove in the transaction has no effect;
        // show then adds the dialog to that same transaction and commits it.
        offerWallDialog.show(activity.getSupportFragmentManager().beginTransaction().remove(offerWallDialog), null);
    }

    public static void finishFromView(MainActivity activity, View view) {
        activity.finish();
    }

    public static void dismissDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }


    // Bridges of the rate prompt (ReviewFlowClickListener, q0_2, AdCallbackAdapter).
    /**
     * Keeps the review info once the request task completes successfully.
     */
    public static void storeReviewInfo(ReviewInfo[] reviewInfo, Task task) {
        // A failed request leaves the slot null, and the rate button then only finishes the
        // activity.
        if (task.isSuccessful()) {
            reviewInfo[0] = (ReviewInfo) task.getResult();
        }
    }

    /**
     * The rate prompt's primary button.
     */
    public static void onCreate$lambda$3(MainActivity activity, SmallPrimaryDialog dialog, ReviewInfo[] reviewInfo, ReviewManager reviewManager, View view) {
        // The app is marked as rated before the review flow starts, so onBackPressed never offers
        // the prompt again, even if the flow fails.
        PreferenceStore.putInt(activity, 1, "isUserRateUs");
        dialog.dismiss();
        final ReviewInfo info = reviewInfo[0];
        if (info != null) {
            final Task<Void> launchFlowTask = reviewManager.launchReviewFlow(activity, info);
            // The activity finishes when the review flow completes, whatever its result.
            launchFlowTask.addOnCompleteListener(task -> finishOnReviewComplete(activity, task));
        } else {
            activity.finish();
        }
    }

    /**
     * The task's result is not checked; completion alone ends the activity.
     */
    public static void finishOnReviewComplete(MainActivity activity, Task task) {
        activity.finish();
    }

    /**
     * Named base of the connect listener; AppSocketOrToastRunnable (kind 0) reads the activity
     * through activity.
     */
    public abstract static class ConnectListener implements Emitter.Listener {
        /**
         * Set once in the constructor, so code holding the listener can reach this screen.
         */
        public final MainActivity activity;

        ConnectListener(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Named base of the TapsellPlus init listener that loads the offer-wall ad.
     */
    public abstract static class OfferWallInitListener implements TapsellPlusInitListener {
        public final MainActivity activity;

        /**
         * Keeps the activity so that the success callback and its nested helper can reach the
         * alert views.
         */
        OfferWallInitListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Slides the offer-wall alert out when run through OfferWallRunnable (kind 0), which reads
         * the activity through parent.activity.
         */
        public static final class HideAlertTask {
            public final OfferWallInitListener parent;

            /**
             * Refers back to the enclosing init listener and, through it, to the activity.
             */
            HideAlertTask(OfferWallInitListener parent) {
                this.parent = parent;
            }
        }
    }

    /**
     * Named base of the status and update-check callbacks; SignUpUrlClickListener (kind 1) reads the
     * activity through it.
     */
    public abstract static class MainLinkHandler implements Callback<ResponseBody> {
        public final MainActivity activity;

        /**
         * Both server-status callbacks build on this base and pass this screen in, so their
         * dialogs and click listeners can use it.
         */
        MainLinkHandler(MainActivity activity) {
            this.activity = activity;
        }
    }
}
