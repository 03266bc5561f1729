/*
 * Runs a prize-wheel screen where the user earns a spin by watching a rewarded video (from Adivery
 * or TapsellPlus, chosen by whichRewardedAdToLoad) or by spending one blit after confirming a
 * dialog. Both paths end in getRandomNumberFromServer, which asks ChatService for the winning
 * sector index and saves the token and blit counts it returns. On a valid index it starts a
 * ten-second cool-down and reveals the spin button. Spinning rotates the wheel image so that
 * sector lands under the pointer, shows its prize popup and hands off to SpinWheelAnimationTask.
 * The fields inSpinning, isCoolDown and randomGenerateNumberFromServer are the shared state that
 * decides which buttons act.
 */
package com.galritec.chatomat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import logging.ErrorLogger;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.SpinWheelReward;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.dispatch.SpinWheelAnimationTask;
import app.util.AppInitializer;
import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.text.DecimalFormat;
import java.util.Random;

import app.prefs.PreferenceStore;

import org.json.JSONObject;

public class SpinWheelActivity extends AppCompatActivity implements NotEnoughMaterialDialog.MaterialDialogListener {

    public ImageView wheelSectorsIv, backButtonIv, winningTokenIv;
    public FrameLayout showAddVideoBtn, spinWheelBtn, spinWithBlitBtn, floatBackgroundWindowFL;
    public TextView tokenCountTv, blitCountTv, adCoolDownTimerTv, blitCoolDownTimerTv, spinStatusTv, valueOfWinningTokenTv;
    public ConstraintLayout showAdCoolDownTextView, showAddVideoTextView, winningTokenLayout;
    public ProgressBar getRewardLoadingPB;

    /**
     * inSpinning is set when a spin begins and blocks a second spin while set. isCoolDown is true
     * for the ten seconds after a result is granted, and it makes the ad and blit buttons ignore
     * taps.
     */
    public boolean inSpinning = false, isCoolDown = false;
    public int randomGenerateNumberFromServer = -1; // -1 means no valid number received from server

    private static final String ADIVERY_REWARDED_KEY = "YOUR_ADIVERY_PLACEMENT_ID";
    /**
     * Chooses the rewarded-ad source: 1 uses the Adivery placement when it has an ad loaded, and
     * any other value goes to TapsellPlus. Several callbacks reset it to 0 when App.defaultFlag is
     * set.
     */
    public int whichRewardedAdToLoad = 0;

    /**
     * Prize label for each wheel sector, in wheel order. Index i here, in tokenValueDrawable and
     * in sectorsDegrees describes the same sector, and the server's number picks one index, so all
     * three arrays must keep the same length and order.
     */
    private static final String[] sectors = {"25", "1", "10", "1", "5", "15", "2", "10", "5", "1"};
    private static final int[] tokenValueDrawable = {R.drawable.spin_wheel_token_25, R.drawable.spin_wheel_token_1, R.drawable.spin_wheel_token_10, R.drawable.spin_wheel_blit_1, R.drawable.spin_wheel_token_5, R.drawable.spin_wheel_token_15, R.drawable.spin_wheel_blit_2, R.drawable.spin_wheel_token_10, R.drawable.spin_wheel_token_5, R.drawable.spin_wheel_blit_1};
    /**
     * Static and sized from sectors. It is filled by getDegreesForSectors in onCreate, which must
     * run before spin reads it.
     */
    private static final int[] sectorsDegrees = new int[sectors.length];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(this, App.language);

        setContentView(R.layout.activity_spin_wheel);

        tokenCountTv = findViewById(R.id.spin_wheel_token_count_tv);
        blitCountTv = findViewById(R.id.spin_wheel_blit_count_tv);

        backButtonIv = findViewById(R.id.spin_wheel_back_button_iv);
        wheelSectorsIv = findViewById(R.id.spin_wheel_sector_iv);
        showAddVideoBtn = findViewById(R.id.spin_wheel_show_ad_video_btn);
        spinWheelBtn = findViewById(R.id.spin_wheel_spin_token_btn);
        spinWithBlitBtn = findViewById(R.id.spin_wheel_use_blit_btn);

        adCoolDownTimerTv = findViewById(R.id.spin_wheel_ad_timer_tv);
        blitCoolDownTimerTv = findViewById(R.id.spin_wheel_blit_timer_tv);
        spinStatusTv = findViewById(R.id.spin_wheel_status_tv);

        showAdCoolDownTextView = findViewById(R.id.spin_wheel_ad_cool_down_layout);
        showAddVideoTextView = findViewById(R.id.spin_wheel_show_ad_video_layout);
        getRewardLoadingPB = findViewById(R.id.spin_wheel_loading_pb);

        floatBackgroundWindowFL = findViewById(R.id.spin_wheel_float_background_window_fl);
        winningTokenLayout = findViewById(R.id.spin_wheel_winnig_token_popup_layout);
        winningTokenIv = findViewById(R.id.spin_wheel_token_iv);
        valueOfWinningTokenTv = findViewById(R.id.spin_wheel_token_value_tv);

        // With App.defaultFlag set, the source stays 0 (TapsellPlus). Otherwise the stored choice
        // from PreferenceStore decides it.
        if (!App.defaultFlag)
            whichRewardedAdToLoad = PreferenceStore.getInt(SpinWheelActivity.this, "whichRewardedAdToLoad");

        // For the Adivery source, loading starts if no ad is ready, and the ad button stays locked
        // behind the spinner until onRewardedAdLoaded or log unlocks it. The global listener is
        // registered whether or not an ad was already loaded.
        if (whichRewardedAdToLoad == 1) {
            if (!Adivery.isLoaded(ADIVERY_REWARDED_KEY)) {
                Adivery.prepareRewardedAd(this.getBaseContext(), ADIVERY_REWARDED_KEY);
                showAddVideoBtn.setEnabled(false);
                showAddVideoTextView.setVisibility(View.INVISIBLE);
                getRewardLoadingPB.setVisibility(View.VISIBLE);
                spinStatusTv.setText(R.string.wait_for_ad_loading);
            }
            activeAdiveryListener();
        }

        AppUtils.setCappedText(tokenCountTv, App.tokenCount);
        AppUtils.setCappedText(blitCountTv, App.blitCount);
        // Must run before any spin, since spin indexes sectorsDegrees.
        getDegreesForSectors();
        AppUtils.addScaleTouchAnimation(showAddVideoBtn);
        AppUtils.addScaleTouchAnimation(spinWheelBtn);
        AppUtils.addScaleTouchAnimation(spinWithBlitBtn);
        showAddVideoBtn.setOnClickListener(view -> handleRewardedAdButton(view));
        spinWheelBtn.setOnClickListener(view -> handleSpinWheel(view));
        spinWithBlitBtn.setOnClickListener(view -> handleSpinWithBlit(view));
    }

    public void backButtonClicked(View view) {
        finish();
    }

    /**
     * Spins only when no spin is running and the server has supplied an index from 0 to
     * sectors.length - 1. The back button stays unclickable for the whole spin.
     */
    private void handleSpinWheel(View view) {
        if (!inSpinning && randomGenerateNumberFromServer >= 0 && randomGenerateNumberFromServer < sectors.length) {
            inSpinning = true;
            backButtonIv.setClickable(false);
            spin();
        }
    }

    /**
     * Asks the server for a wheel result. rewardType 1 follows a rewarded ad and 2 follows
     * spending a blit; any other value is coerced to 1. On success the returned token and blit
     * counts are saved, and a valid sector index unlocks the spin button.
     */
    final void getRandomNumberFromServer(int rewardType) {
        if (App.defaultFlag)
            whichRewardedAdToLoad = 0;

        if (rewardType != 1 && rewardType != 2)
            rewardType = 1;

        // Copied to an effectively final local so the anonymous callback can read it.
        int finalRewardType = rewardType;
        RetrofitProvider.getRetrofit(this).create(ChatService.class).setWheelReward(rewardType).enqueue(new Callback<SpinWheelReward>() {
            @Override
            public void onResponse(Call<SpinWheelReward> call, Response<SpinWheelReward> response) {
                // Both reward buttons are re-enabled on every response, because the caller
                // disabled one of them before sending the request.
                showAddVideoBtn.setEnabled(true);
                spinWithBlitBtn.setEnabled(true);
                try {
                    getRewardLoadingPB.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // For a blit spin, the counter first shows one fewer than App.blitCount;
                        // saveBlitCount then stores the server's figure.
                        if (finalRewardType == 2)
                            AppUtils.setCappedText(blitCountTv, App.blitCount - 1);
                        randomGenerateNumberFromServer = response.body().getData().getGeneratedRandomNumber();
                        AppUtils.saveTokenCount(response.body().getData().getAvailableToken(), SpinWheelActivity.this);
                        AppUtils.saveBlitCount(response.body().getData().getAvailableBlit(), SpinWheelActivity.this);
                    } else if (response.code() == 405 && response.errorBody() != null) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            AppUtils.saveBlitCount(jObjError.getJSONObject("data").getInt("availableBlit"), SpinWheelActivity.this);
                            AppUtils.showNotEnoughMaterialDialog(SpinWheelActivity.this, 0, 2, getString(R.string.not_enough_blit));
                            AppUtils.setCappedText(blitCountTv, App.blitCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing the result here makes handleSpinWheel refuse to spin even if an
                        // earlier result was still stored.
                        randomGenerateNumberFromServer = -1;
                    } else {
                        try {
                            String errorLog = "errorCode" + " = " + response.code() + " - " + "errorMessage" + " = " + response.message();
                            ErrorLogger.log(SpinWheelActivity.this, "errorCode", "SpinWheelActivity", "getRandomNumberFromServer", errorLog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(SpinWheelActivity.this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show();
                        randomGenerateNumberFromServer = -1;
                    }
                    // Only an index from 0 to 9 grants a spin: the cool-down starts, the ad and
                    // blit buttons are hidden and the spin button fades in. The -1 left by any
                    // failure branch just brings the ad text back.
                    if (randomGenerateNumberFromServer >= 0 && randomGenerateNumberFromServer < sectors.length) {
                        isCoolDown = true;
                        startCoolDown();
                        showAddVideoTextView.setVisibility(View.INVISIBLE);
                        spinStatusTv.setText(R.string.current_token_has_been_exhausted);
                        showAdCoolDownTextView.setVisibility(View.VISIBLE);
                        blitCoolDownTimerTv.setVisibility(View.VISIBLE);
                        showAddVideoBtn.setVisibility(View.INVISIBLE);
                        spinWithBlitBtn.setVisibility(View.INVISIBLE);
                        AppUtils.showWithFadeIn(SpinWheelActivity.this, spinWheelBtn);
                    } else {
                        showAddVideoTextView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // An exception anywhere above is logged and treated like a server error, so
                    // the result is cleared and no spin is possible.
                    ErrorLogger.log(SpinWheelActivity.this, "catch", "SpinWheelActivity", "getRandomNumberFromServer", e.getMessage());
                    getRewardLoadingPB.setVisibility(View.GONE);
                    Toast.makeText(SpinWheelActivity.this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show();
                    randomGenerateNumberFromServer = -1;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SpinWheelReward> call, Throwable throwable) {
                // On a network or conversion failure, the buttons and ad text are restored so the
                // user can try again. randomGenerateNumberFromServer is left as it was.
                ErrorLogger.log(SpinWheelActivity.this, "onFailure", "SpinWheelActivity", "getRandomNumberFromServer", throwable.getMessage());
                Toast.makeText(SpinWheelActivity.this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show();
                showAddVideoBtn.setEnabled(true);
                spinWithBlitBtn.setEnabled(true);
                getRewardLoadingPB.setVisibility(View.GONE);
                showAddVideoTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Registers a global Adivery listener. It drives the ad button's loading state and turns a
     * completed rewarded ad into a server request of type 1.
     */
    private void activeAdiveryListener() {
        Adivery.addGlobalListener(new AdiveryListener() {
            @Override
            public void onRewardedAdLoaded(@NonNull String placementId) {
                // Unlocks the ad button. Its text is shown only outside a cool-down, and the
                // status line changes only while the button is on screen.
                showAddVideoBtn.setEnabled(true);
                if (!isCoolDown)
                    showAddVideoTextView.setVisibility(View.VISIBLE);
                getRewardLoadingPB.setVisibility(View.GONE);

                if (showAddVideoBtn.getVisibility() == View.VISIBLE)
                    spinStatusTv.setText(R.string.ready_to_spin_wheel);
            }

            @Override
            public void onRewardedAdClosed(@NonNull String placementId, boolean placementCompleted) {
                // The global listener outlives its screen: a closed wheel ignores the ads shown after it.
                if (isDestroyed())
                    return;
                // A completed placement earns the reward. Otherwise the button is restored, and it
                // stays locked behind the spinner if the Adivery source has no ad loaded. A dialog
                // then explains that nothing was saved.
                if (placementCompleted) {
                    showAddVideoBtn.setEnabled(false);
                    getRandomNumberFromServer(1);
                } else {
                    if (App.defaultFlag)
                        whichRewardedAdToLoad = 0;

                    if (whichRewardedAdToLoad == 1 && !Adivery.isLoaded(ADIVERY_REWARDED_KEY)) {
                        showAddVideoBtn.setEnabled(false);
                        showAddVideoTextView.setVisibility(View.INVISIBLE);
                        getRewardLoadingPB.setVisibility(View.VISIBLE);
                    } else {
                        getRewardLoadingPB.setVisibility(View.GONE);
                        showAddVideoBtn.setEnabled(true);
                        showAddVideoTextView.setVisibility(View.VISIBLE);
                    }

                    SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                    smallPrimaryDialog.setDialogTypeIcon(R.drawable.close)
                            .setTitle(getString(R.string.the_ad_was_not_fully_played))
                            .setDescription(getString(R.string.the_reward_for_you_is_not_saved_because_you_close_the_ad))
                            .setFillSecondaryButton(getString(R.string.dialog_cancel_btn), view -> smallPrimaryDialog.dismiss());
                    smallPrimaryDialog.show(getSupportFragmentManager(), null);
                }
            }

            @Override
            public void log(@NonNull String methodName, String message) {
                // Every SDK message is logged and switches the source to TapsellPlus for later
                // taps. The impression-cap message also requests a TapsellPlus ad at once; any
                // other message unlocks the ad button as if an ad had loaded.
                ErrorLogger.log(SpinWheelActivity.this, "log", "SpinWheelActivity", "activeAdiveryListener", message);
                whichRewardedAdToLoad = 0;
                if (message.equals("Impression cap exceeded")) {
                    requestTapsellRewardedAdForSpinWheel();
                } else {
                    showAddVideoBtn.setEnabled(true);
                    if (!isCoolDown)
                        showAddVideoTextView.setVisibility(View.VISIBLE);
                    getRewardLoadingPB.setVisibility(View.GONE);

                    if (showAddVideoBtn.getVisibility() == View.VISIBLE)
                        spinStatusTv.setText(R.string.ready_to_spin_wheel);
                }
            }
        });
    }

    private void handleRewardedAdButton(View view) {
        // Ignored during the cool-down. Otherwise the button is locked behind the spinner and an
        // ad is shown: the loaded Adivery ad when the source is 1, and TapsellPlus in every other
        // case, including source 1 with nothing loaded.
        if (!isCoolDown) {
            showAddVideoBtn.setEnabled(false);
            showAddVideoTextView.setVisibility(View.INVISIBLE);
            getRewardLoadingPB.setVisibility(View.VISIBLE);

            if (whichRewardedAdToLoad == 0) {
                requestTapsellRewardedAdForSpinWheel();
            } else if (whichRewardedAdToLoad == 1) {
                if (Adivery.isLoaded(ADIVERY_REWARDED_KEY)) {
                    Adivery.showAd(ADIVERY_REWARDED_KEY);
                } else {
                    requestTapsellRewardedAdForSpinWheel();
                }
            } else {
                requestTapsellRewardedAdForSpinWheel();
            }
        }
    }

    private void requestTapsellRewardedAdForSpinWheel() {
        // Requests a TapsellPlus rewarded video and shows it as soon as it arrives.
        // App.rewardGranted carries state from onRewarded to onClosed, so a closed ad that already
        // paid out does not show the not-fully-played dialog.
        TapsellPlus.requestRewardedVideoAd(SpinWheelActivity.this, "YOUR_TAPSELL_ZONE_ID", new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel adModel) {
                super.response(adModel);
                TapsellPlus.showRewardedVideoAd(SpinWheelActivity.this, adModel.getResponseId(), new AdShowListener() {
                    @Override
                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onRewarded(tapsellPlusAdModel);
                        // Tells onClosed that the reward was granted, so no "not fully played" dialog is shown
                        App.rewardGranted = true;
                        // The spinner stays up and the button stays disabled here; the callbacks
                        // of getRandomNumberFromServer restore them.
                        showAddVideoBtn.setEnabled(false);
                        getRandomNumberFromServer(1);
                    }

                    @Override
                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                        super.onError(tapsellPlusErrorModel);
                        if (App.defaultFlag)
                            whichRewardedAdToLoad = 0;
                        Toast.makeText(SpinWheelActivity.this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onClosed(TapsellPlusAdModel model) {
                        super.onClosed(model);
                        if (App.defaultFlag)
                            whichRewardedAdToLoad = 0;
                        // The flag is cleared when it is read, so the next ad starts from false.
                        if (App.rewardGranted) {
                            App.rewardGranted = false;
                        } else {
                            // A close without a reward returns the ad button to its ready state
                            // before the dialog is shown.
                            getRewardLoadingPB.setVisibility(View.GONE);
                            showAddVideoBtn.setEnabled(true);
                            showAddVideoTextView.setVisibility(View.VISIBLE);
                            SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                            smallPrimaryDialog.setDialogTypeIcon(R.drawable.close)
                                    .setTitle(getString(R.string.the_ad_was_not_fully_played))
                                    .setDescription(getString(R.string.the_reward_for_you_is_not_saved_because_you_close_the_ad))
                                    .setFillSecondaryButton(getString(R.string.dialog_cancel_btn), view -> dismissDialogClicked(smallPrimaryDialog, view));
                            smallPrimaryDialog.show(getSupportFragmentManager(), null);
                        }

                    }
                });
            }

            @Override
            public void error(String s) {
                // The request failed. The raw message is toasted and logged, the ad button is
                // restored and a no-ad dialog is shown.
                super.error(s);
                Toast.makeText(SpinWheelActivity.this, "" + s, Toast.LENGTH_SHORT).show();
                ErrorLogger.log(SpinWheelActivity.this, "error", "SpinWheelActivity", "requestTapsellRewardedAdForSpinWheel", s);
                if (App.defaultFlag)
                    whichRewardedAdToLoad = 0;

                getRewardLoadingPB.setVisibility(View.GONE);
                showAddVideoBtn.setEnabled(true);
                showAddVideoTextView.setVisibility(View.VISIBLE);
                SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_dialog_question)
                        .setTitle(getString(R.string.dialog_no_ad_btn))
                        .setDescription(getString(R.string.dialog_ad_not_handeled))
                        .setFillSecondaryButton(getString(R.string.dialog_cancel_btn), view -> dismissDialogClicked(smallPrimaryDialog, view));
                smallPrimaryDialog.show(getSupportFragmentManager(), null);
            }
        });

    }

    private void startCoolDown() {
        // Counts down ten seconds and writes the whole seconds left into both timer views each
        // second. Example: 9,400 ms remaining gives 9400 / 1000 = 9, which the "00" pattern
        // formats as "09".
        DecimalFormat df = new DecimalFormat("00");
        new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
                adCoolDownTimerTv.setText(df.format(millisUntilFinished / 1000));
                blitCoolDownTimerTv.setText(df.format(millisUntilFinished / 1000));
            }

            public void onFinish() {
                // Clears isCoolDown and re-enables the blit button.
                isCoolDown = false;
                spinWithBlitBtn.setEnabled(true);
                // The status line is updated only while the ad button is visible; during a pending
                // spin it stays hidden and keeps its text.
                if (showAddVideoBtn.getVisibility() == View.VISIBLE) {
                    if (whichRewardedAdToLoad == 1 && !Adivery.isLoaded(ADIVERY_REWARDED_KEY))
                        spinStatusTv.setText(R.string.wait_for_ad_loading);
                    else
                        spinStatusTv.setText(R.string.ready_to_spin_wheel);
                }
                showAdCoolDownTextView.setVisibility(View.INVISIBLE);
                blitCoolDownTimerTv.setVisibility(View.INVISIBLE);
                // The ad button goes back to its loading state if the Adivery source still has no
                // ad; otherwise it is unlocked.
                if (whichRewardedAdToLoad == 1 && !Adivery.isLoaded(ADIVERY_REWARDED_KEY)) {
                    showAddVideoBtn.setEnabled(false);
                    showAddVideoTextView.setVisibility(View.INVISIBLE);
                    getRewardLoadingPB.setVisibility(View.VISIBLE);
                } else {
                    showAddVideoBtn.setEnabled(true);
                    showAddVideoTextView.setVisibility(View.VISIBLE);
                }
            }
        }.start();
    }


    private void spin() {
        Random random = new Random();
        // Turns the server's sector index into a final rotation. Sector i sits at i * 36 degrees,
        // and a random offset varies where inside that sector the wheel stops.
        int winningDegree = sectorsDegrees[randomGenerateNumberFromServer];
        // nextInt(32) - 16 yields -16 to 15, which is narrower than the 36-degree sector width.
        int randomDegreeOffset = random.nextInt(16 * 2) - 16;
        winningDegree += randomDegreeOffset;

        // A positive angle gets one more full turn; a negative one, possible only for sector 0
        // with a negative offset, does not. Example: sector 2 with offset +5 gives 72 + 5 = 77,
        // then 437, and the wheel turns to -(437 + 3600) = -4037 degrees. Sector 0 with offset -10
        // stays at -10 and turns to -3590.
        if (winningDegree > 0) {
            winningDegree += 360;
        }

        // A negative end angle turns the wheel counter-clockwise about its centre. The term 360 *
        // sectors.length adds ten extra full turns.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -(winningDegree + 360 * sectors.length),
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Runs for seven seconds on a decelerating curve. setFillAfter keeps the wheel at its
        // final angle instead of letting it snap back.
        rotateAnimation.setDuration(7000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator(2.5f));

        // Built on SpinAnimationListener, so the delayed task receives this listener and reaches
        // the activity through owner.
        rotateAnimation.setAnimationListener(new SpinAnimationListener(this) {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    winningTokenIv.setImageResource(tokenValueDrawable[randomGenerateNumberFromServer]);
                    valueOfWinningTokenTv.setText(sectors[randomGenerateNumberFromServer]);
                    // Index 6 is the only sector whose label gets the smaller 60sp size; every
                    // other index uses 90sp.
                    if (randomGenerateNumberFromServer == 6) {
                        valueOfWinningTokenTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
                    } else {
                        valueOfWinningTokenTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    floatBackgroundWindowFL.setVisibility(View.VISIBLE);

                    ConstraintLayout winningTokenLayoutCL = winningTokenLayout;
                    Context context = getApplicationContext();
                    AppUtils.showWithFadeIn(context, winningTokenLayoutCL);
                    // The result is now spent, so handleSpinWheel refuses further spins until a
                    // new server result arrives. SpinWheelAnimationTask with argument 1 runs 1.5
                    // seconds later, and inSpinning is not cleared on this path.
                    randomGenerateNumberFromServer = -1;
                    Handler handler = new Handler();
                    handler.postDelayed(new SpinWheelAnimationTask(this, 1), 1500L);
                } catch (Exception e) {
                    // If the popup cannot be shown, the screen goes straight back to idle. The
                    // overlay is hidden, spinning and the back button are allowed again, the ad
                    // and blit buttons return and the spin button is removed.
                    Toast.makeText(SpinWheelActivity.this, getString(R.string.tap_screen_for_return), Toast.LENGTH_SHORT).show();
                    floatBackgroundWindowFL.setVisibility(View.GONE);
                    winningTokenLayout.setVisibility(View.INVISIBLE);
                    inSpinning = false;
                    backButtonIv.setClickable(true);
                    spinStatusTv.setText(R.string.ready_to_spin_wheel);
                    showAddVideoBtn.setVisibility(View.VISIBLE);
                    spinWithBlitBtn.setVisibility(View.VISIBLE);
                    spinWheelBtn.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        wheelSectorsIv.startAnimation(rotateAnimation);
    }

    @Override
    public void onSpinWheelMaterialButtonClicked() {

    }

    @Override
    public void onInkChargeWithAdButtonClicked() {

    }

    @Override
    public void onInkChargeWithSpendBlitClicked() {

    }

    private void handleSpinWithBlit(View view) {
        // Ignored during the cool-down. Otherwise it asks for confirmation before
        // onDialogConfirmClick spends a blit through a type-2 server request.
        if (!isCoolDown) {
            SmallPrimaryDialog useBlitToSpinDialog = new SmallPrimaryDialog();
            useBlitToSpinDialog.setDialogTypeIcon(R.drawable.ic_dialog_question)
                    .setTitle(getString(R.string.use_one_blit))
                    .setDescription(getString(R.string.do_you_really_want_to_use_one_blit_to_spin_the_wheel))
                    .setPrimaryButton(getString(R.string.popup_yes), view2 -> onDialogConfirmClick(this, useBlitToSpinDialog, view2))
                    .setFillSecondaryButton(getString(R.string.popup_not_now), view1 -> dismissDialogClicked(useBlitToSpinDialog, view1));
            useBlitToSpinDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void getDegreesForSectors() {
        // Integer division gives 360 / 10 = 36 degrees per sector, so sector i starts at i * 36
        // (0, 36, ..., 324). A sector count that does not divide 360 would leave the remainder
        // uncovered.
        int degree = 360 / sectors.length;
        for (int i = 0; i < sectors.length; i++) {
            sectorsDegrees[i] = (i) * degree;
        }
    }

    // Bridges the switch-dispatch listeners call.
    public static void onSpinWheelClicked(SpinWheelActivity activity, View view) {
        activity.handleSpinWheel(view);
    }

    public static void onRewardedAdButtonClicked(SpinWheelActivity activity, View view) {
        activity.handleRewardedAdButton(view);
    }

    /**
     * Routes to the blit-spin confirmation dialog.
     */
    public static void onInfoButtonClicked(SpinWheelActivity activity, View view) {
        activity.handleSpinWithBlit(view);
    }

    public static void onDialogConfirmClick(SpinWheelActivity activity, SmallPrimaryDialog useBlitToSpinDialog, View view) {
        // The blit button is disabled before the request so a second tap cannot send another
        // type-2 request; the server callbacks re-enable it.
        activity.spinWithBlitBtn.setEnabled(false);
        activity.getRandomNumberFromServer(2);
        useBlitToSpinDialog.dismiss();
    }

    public static void dismissDialogClicked(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Named base of the wheel's rotation listener; SpinWheelAnimationTask reads the activity
     * through owner.
     */
    public abstract static class SpinAnimationListener implements Animation.AnimationListener {
        public final SpinWheelActivity owner;

        SpinAnimationListener(SpinWheelActivity owner) {
            this.owner = owner;
        }
    }
}
