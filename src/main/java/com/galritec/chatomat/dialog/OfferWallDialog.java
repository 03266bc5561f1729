/*
 * Shows a dialog of three coin offers, each paid for by watching a rewarded video, and credits the
 * reward through the server. Tapping an offer opens a shared confirmation dialog. Confirming
 * stores the offer number in type and plays a Tapsell ad. For the first offer it plays an Adivery
 * ad instead when whichRewardedAdToLoad is 1 and one is loaded. A reward callback sends type to
 * the server, which returns the granted and total coins for the result dialog; closing without a
 * reward shows a no-reward notice. Offers stay disabled until a load callback enables them, and
 * initializedTapsell stores tapsellResponseId for showTapsellAd and is called again after each
 * Tapsell ad so the next one is ready.
 */
package com.galritec.chatomat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.app.App;

import com.galritec.chatomat.activity.AppToastUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import app.util.AppInitializer;
import app.util.AppUtils;

import app.prefs.PreferenceStore;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import app.api.ChatService;
import app.api.RetrofitProvider;

public class OfferWallDialog extends DialogFragment {

    /**
     * Placement id used by every Adivery prepare, load check and show call here; the listener
     * callbacks ignore their placementId argument.
     */
    private static final String ADIVERY_REWARDED_KEY = "YOUR_ADIVERY_REWARDED_PLACEMENT_ID";

    public LinearLayout dialogWindow;
    public SmallPrimaryDialog showOfferAd;
    /**
     * Host context captured in onAttach; string lookups, toasts and the FragmentActivity casts all
     * use it, so the host must be a FragmentActivity.
     */
    public Context context;
    public ProgressBar offer15CoinPb, offer10CoinPb, offer5CoinPb;
    public ConstraintLayout offer15Coin, offer10Coin, offer5Coin;
    public FrameLayout offer15CoinPbLayout, offer10CoinPbLayout, offer5CoinPbLayout;
    /**
     * Id of the last loaded Tapsell ad, null until initializedTapsell gets a response;
     * showTapsellAd plays whatever id it holds.
     */
    private String tapsellResponseId = null;
    private int showAdStatus = 0;
    /**
     * Offer picked in the confirm step, 1, 2 or 3, or 0 when none is pending;
     * sendRewardOfferToServer sends it and resets it to 0.
     */
    private int type = 0;
    /**
     * Set by Tapsell's onRewarded and consumed by its onClosed, so a close that follows a reward
     * skips the no-reward notice.
     */
    private boolean offerRewardedAdShownCompletely = false;
    /**
     * 1 routes the first offer through Adivery, and any other value sends every offer through
     * Tapsell; read from preferences unless App.defaultFlag, and forced to 0 when Adivery logs a
     * problem.
     */
    public int whichRewardedAdToLoad = 0;

    /**
     * Registers a global Adivery listener that keeps the first offer's enabled state and spinner
     * in step with Adivery's load state and turns a rewarded close into a server claim;
     * onCreateDialog calls it only in Adivery mode.
     */
    private void activeAdiveryListener() {
        Adivery.addGlobalListener(new AdiveryListener() {
            @Override
            public void onRewardedAdLoaded(@NonNull String placementId) {
                offer5Coin.setEnabled(true);
                offer5CoinPbLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRewardedAdClosed(@NonNull String placementId, boolean rewarded) {
                // A rewarded close claims the offer held in type; a close without reward
                // re-evaluates the first offer and shows the no-reward notice.
                if (rewarded) {
                    sendRewardOfferToServer(type);
                } else {
                    // Under App.defaultFlag the mode drops to 0, so the else branch below enables
                    // the first offer and later plays go through Tapsell.
                    if (App.defaultFlag)
                        whichRewardedAdToLoad = 0;

                    // Still in Adivery mode with no ad loaded: the first offer stays disabled
                    // behind its spinner until onRewardedAdLoaded fires.
                    if (whichRewardedAdToLoad == 1 && !Adivery.isLoaded(ADIVERY_REWARDED_KEY)) {
                        offer5Coin.setEnabled(false);
                        offer5CoinPbLayout.setVisibility(View.VISIBLE);
                        offer5CoinPb.setVisibility(View.VISIBLE);
                    } else {
                        offer5Coin.setEnabled(true);
                        offer5CoinPbLayout.setVisibility(View.GONE);
                    }

                    showDoNotRewardedCoin();
                }
            }

            @Override
            public void log(@NonNull String message, String exception) {
                // Adivery reported a problem: fall back to Tapsell
                whichRewardedAdToLoad = 0;

                initializedTapsell();

                AppToastUtils.showToast(context, R.string.error_text_connection, context, 0);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so callbacks that run after onCreateDialog, such as the network and ad listeners,
        // have a context to use.
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The app language is applied before inflating so the layout's strings use it.
        AppInitializer.setLocale(context, App.language);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogTheme);
        // Inflated without a parent because the AlertDialog hosts the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_offer_wall, null, false);
        builder.setView(view);

        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        this.dialogWindow = view.findViewById(R.id.dialogWindow);
        this.offer15Coin = view.findViewById(R.id.offer15Coin);
        this.offer10Coin = view.findViewById(R.id.offer10Coin);
        this.offer5Coin = view.findViewById(R.id.offer5Coin);
        this.offer15CoinPb = view.findViewById(R.id.offer15CoinPb);
        this.offer10CoinPb = view.findViewById(R.id.offer10CoinPb);
        this.offer5CoinPb = view.findViewById(R.id.offer5CoinPb);
        this.offer15CoinPbLayout = view.findViewById(R.id.offer15CoinPbLayout);
        this.offer10CoinPbLayout = view.findViewById(R.id.offer10CoinPbLayout);
        this.offer5CoinPbLayout = view.findViewById(R.id.offer5CoinPbLayout);
        Button cancelButton = view.findViewById(R.id.btnDismissOfferWall);

        // All offers start disabled; initializedTapsell or Adivery's load callback enables them
        // once an ad can be played.
        offer15Coin.setEnabled(false);
        offer10Coin.setEnabled(false);
        offer5Coin.setEnabled(false);

        showOfferAd = new SmallPrimaryDialog();

        // 1 = show the 5-coin offer through Adivery, otherwise everything goes through Tapsell
        if (!App.defaultFlag)
            whichRewardedAdToLoad = PreferenceStore.getInt(context, "whichRewardedAdToLoad");

        // Adivery mode: start loading an Adivery ad for the first offer if none is ready,
        // otherwise enable that offer at once.
        if (whichRewardedAdToLoad == 1) {
            if (!Adivery.isLoaded(ADIVERY_REWARDED_KEY)) {
                Adivery.prepareRewardedAd(context, ADIVERY_REWARDED_KEY);
                offer5Coin.setEnabled(false);
                offer5CoinPbLayout.setVisibility(View.VISIBLE);
                offer5CoinPb.setVisibility(View.VISIBLE);
            } else {
                offer5Coin.setEnabled(true);
                offer5CoinPbLayout.setVisibility(View.GONE);
            }

            activeAdiveryListener();
        }

        // Each offer first opens a data-usage confirmation; only its primary button plays an ad.
        offer5Coin.setOnClickListener(this::onConfirmPromptType1Click);
        offer10Coin.setOnClickListener(this::onConfirmPromptType2Click);
        offer15Coin.setOnClickListener(this::onConfirmPromptType3Click);
        cancelButton.setOnClickListener(this::onDismissDialogClick);

        // Requested in both modes, since the 10- and 15-coin offers always use Tapsell.
        initializedTapsell();

        // Spinners vanish after five seconds even if no ad loaded; the offers themselves stay
        // disabled until a load callback enables them.
        hideProgressbarAfterSecond(5);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        Resources resources = requireContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Width in dp is the screen width less 30, capped at 550, then converted back to pixels.
        // Example: 1080 px at density 2.625 is about 411 dp, giving 381 dp or 1001 px; 1600 px at
        // density 2 is 800 dp, capped to 550, giving 1100 px.
        float width = Math.min((displayMetrics.widthPixels / displayMetrics.density) - 30, 550);
        ViewGroup.LayoutParams layoutParams = dialogWindow.getLayoutParams();
        layoutParams.width = (int) (width * displayMetrics.density);
    }

    private void hideProgressbarAfterSecond(int s) {
        // s is in seconds, so 5 posts after 5000 ms; the no-argument Handler binds to the calling
        // thread's looper, so callers must be on the main thread for the view changes.
        new Handler().postDelayed(this::hideProgressBars, s * 1000);
    }

    private void initializedTapsell() {
        // Loads a Tapsell rewarded video; each successful response replaces tapsellResponseId.
        TapsellPlus.requestRewardedVideoAd(getActivity(), "YOUR_TAPSELL_REWARDED_ZONE_ID", new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);

                // A response without an id leaves every offer as it was.
                if (tapsellPlusAdModel.getResponseId() != null) {
                    tapsellResponseId = tapsellPlusAdModel.getResponseId();

                    // The 10- and 15-coin offers are enabled only when App.secondaryFlag is set.
                    if (App.secondaryFlag) {
                        offer15Coin.setEnabled(true);
                        offer15CoinPbLayout.setVisibility(View.GONE);
                        offer10Coin.setEnabled(true);
                        offer10CoinPbLayout.setVisibility(View.GONE);
                    }

                    // In Adivery mode the first offer waits for Adivery's own load callback
                    // instead.
                    if (whichRewardedAdToLoad == 0) {
                        offer5Coin.setEnabled(true);
                        offer5CoinPbLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(String s) {
                // A load error changes nothing here, so the offers keep whatever state they had.
                super.error(s);
            }
        });
    }

    /**
     * Hides only the spinners; their FrameLayout containers and the offers' enabled state are left
     * as they are.
     */
    private void hideProgressBars() {
        offer15CoinPb.setVisibility(View.GONE);
        offer10CoinPb.setVisibility(View.GONE);
        offer5CoinPb.setVisibility(View.GONE);
    }

    /**
     * Static entry point forwarding to the private instance method so code outside the instance
     * can call it; the other static methods below follow the same pattern.
     */
    public static void hideProgressBars(OfferWallDialog offerWallDialog) {
        offerWallDialog.hideProgressBars();
    }

    /**
     * Plays the Adivery ad only in Adivery mode with an ad loaded; otherwise the first offer falls
     * back to Tapsell through showAd.
     */
    private void onWatchAdType1Click(View view) {
        type = 1;

        if (whichRewardedAdToLoad == 1) {
            if (Adivery.isLoaded(ADIVERY_REWARDED_KEY)) {
                showAdiveryAd();
            } else {
                showAd();
            }
        } else {
            showAd();
        }

        showOfferAd.dismiss();
    }

    private void onDismissOfferAdClick(View view) {
        showOfferAd.dismiss();
    }

    /**
     * Fills the shared showOfferAd with the confirm texts and the first offer's handlers, then
     * shows it; removing it in the same transaction before show adds it keeps the single instance
     * reusable across taps.
     */
    private void onConfirmPromptType1Click(View view) {
        showOfferAd.setDialogTypeIcon(R.drawable.ic_confirm_data_usage)
                .setTitle(context.getString(R.string.data_usage_confirm))
                .setDescription(context.getString(R.string.data_usage_confirm_description))
                .setPrimaryButton(context.getString(R.string.enable), v -> onWatchAdType1Click(v))
                .setFillSecondaryButton(context.getString(R.string.cancel), v -> onDismissOfferAdClick(v));
        showOfferAd.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(showOfferAd), null);
    }

    public static void onConfirmPromptType1Click(OfferWallDialog offerWallDialog, View view) {
        offerWallDialog.onConfirmPromptType1Click(view);
    }

    private void onWatchAdType2Click(View view) {
        // type is set before the ad plays so the reward callback claims this offer.
        type = 2;

        showAd();

        showOfferAd.dismiss();
    }

    public static void onWatchAdType2Click(OfferWallDialog offerWallDialog, View view) {
        offerWallDialog.onWatchAdType2Click(view);
    }

    private void onDismissOfferAdType2Click(View view) {
        showOfferAd.dismiss();
    }

    public static void onDismissOfferAdType2Click(OfferWallDialog offerWallDialog, View view) {
        offerWallDialog.onDismissOfferAdType2Click(view);
    }

    /**
     * Same prompt as the first offer, bound to the type-2 handlers.
     */
    private void onConfirmPromptType2Click(View view) {
        showOfferAd.setDialogTypeIcon(R.drawable.ic_confirm_data_usage)
                .setTitle(context.getString(R.string.data_usage_confirm))
                .setDescription(context.getString(R.string.data_usage_confirm_description))
                .setPrimaryButton(context.getString(R.string.enable), v -> onWatchAdType2Click(v))
                .setFillSecondaryButton(context.getString(R.string.cancel), v -> onDismissOfferAdType2Click(v));
        showOfferAd.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(showOfferAd), null);
    }

    public static void onConfirmPromptType2Click(OfferWallDialog offerWallDialog, View view) {
        offerWallDialog.onConfirmPromptType2Click(view);
    }

    private void onWatchAdType3Click(View view) {
        // type is set before the ad plays so the reward callback claims this offer.
        type = 3;

        showAd();

        showOfferAd.dismiss();
    }

    public static void onWatchAdType3Click(OfferWallDialog offerWallDialog, View view) {
        offerWallDialog.onWatchAdType3Click(view);
    }

    private void onDismissOfferAdType3Click(View view) {
        showOfferAd.dismiss();
    }

    /**
     * Same prompt as the first offer, bound to the type-3 handlers.
     */
    private void onConfirmPromptType3Click(View view) {
        showOfferAd.setDialogTypeIcon(R.drawable.ic_confirm_data_usage)
                .setTitle(context.getString(R.string.data_usage_confirm))
                .setDescription(context.getString(R.string.data_usage_confirm_description))
                .setPrimaryButton(context.getString(R.string.enable), v -> onWatchAdType3Click(v))
                .setFillSecondaryButton(context.getString(R.string.cancel), v -> onDismissOfferAdType3Click(v));
        showOfferAd.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(showOfferAd), null);
    }

    public static void onConfirmPromptType3Click(OfferWallDialog offerWallDialog, View view) {
        offerWallDialog.onConfirmPromptType3Click(view);
    }

    private void onDismissDialogClick(View view) {
        this.dismiss();
    }

    public static void onDismissDialogClick(OfferWallDialog offerWallDialog, View view) {
        offerWallDialog.onDismissDialogClick(view);
    }

    private static void onDismissNotRewardedClick(SmallPrimaryDialog showNotRewardedCoin, View view) {
        showNotRewardedCoin.dismiss();
    }

    /**
     * Claims the chosen offer on the server; a type of 0 or less sends nothing, so once the field
     * is reset a repeated reward callback cannot claim twice.
     */
    private void sendRewardOfferToServer(int type) {
        if (type > 0) {
            // Resets the field, which the parameter shadows; the request below still sends the
            // parameter's value.
            this.type = 0;

            RetrofitProvider.getRetrofit(context).create(ChatService.class).setOfferWallReward(type).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    AppToastUtils.showToast(context, R.string.error_text_connection, context, 0);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Expects a body such as
                            // {"data":{"tokenReward":5,"availableToken":40}}; a missing key throws
                            // into the catch below.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONObject data = jsonObject.getJSONObject("data");
                            int tokenReward = data.getInt("tokenReward");
                            int availableToken = data.getInt("availableToken");

                            // The server's total, not a local sum, becomes the stored and
                            // displayed coin count.
                            AppUtils.saveTokenCount(availableToken, context);
                            AppUtils.setCappedText(MainActivity.tokenCountTv, availableToken);

                            // The confirmation may still be open if the reward arrived before it
                            // closed.
                            if (showOfferAd.isAdded() || showOfferAd.isResumed())
                                showOfferAd.dismiss();

                            SmallPrimaryDialog rewardedDialog = new SmallPrimaryDialog();
                            rewardedDialog.setDialogTypeIcon(R.drawable.ic_trophy)
                                    .setTitle(context.getString(R.string.offer_wall_won))
                                    .setDescription(AppUtils.pluralize(tokenReward, context.getString(R.string.offer_wall_won_description, tokenReward), "coin"))
                                    .setFillSecondaryButton(context.getString(R.string.OK), v -> rewardedDialog.dismiss());
                            rewardedDialog.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(rewardedDialog), null);
                        } else {
                            Toast.makeText(context, context.getString(R.string.error_text_connection), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any body-reading or JSON error is reported with the same connection
                        // toast as a failed call.
                        Toast.makeText(context, context.getString(R.string.error_text_connection), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Locks all three offers behind spinners while a Tapsell ad plays; they are re-enabled only
     * when a later initializedTapsell call gets a response.
     */
    private void showAd() {
        offer15Coin.setEnabled(false);
        offer15CoinPbLayout.setVisibility(View.VISIBLE);
        offer15CoinPb.setVisibility(View.VISIBLE);
        offer10Coin.setEnabled(false);
        offer10CoinPbLayout.setVisibility(View.VISIBLE);
        offer10CoinPb.setVisibility(View.VISIBLE);
        offer5Coin.setEnabled(false);
        offer5CoinPbLayout.setVisibility(View.VISIBLE);
        offer5CoinPb.setVisibility(View.VISIBLE);

        showTapsellAd();

        hideProgressbarAfterSecond(5);
    }

    /**
     * The Adivery path touches only the first offer, leaving the other two as they are.
     */
    private void showAdiveryAd() {
        offer5Coin.setEnabled(false);
        offer5CoinPbLayout.setVisibility(View.VISIBLE);
        offer5CoinPb.setVisibility(View.VISIBLE);

        Adivery.showAd(ADIVERY_REWARDED_KEY);

        hideProgressbarAfterSecond(5);
    }

    /**
     * Closes any open confirmation, then tells the user no coins were granted.
     */
    private void showDoNotRewardedCoin() {
        if (showOfferAd.isAdded() || showOfferAd.isResumed())
            showOfferAd.dismiss();

        SmallPrimaryDialog showNotRewardedCoin = new SmallPrimaryDialog();
        showNotRewardedCoin.setDialogTypeIcon(R.drawable.ic_baseline_warning_24_1)
                .setTitle(context.getString(R.string.offer_wall_no_reward_header))
                .setDescription(context.getString(R.string.offer_wall_no_reward_description))
                .setFillSecondaryButton(context.getString(R.string.OK), v -> onDismissNotRewardedClick(showNotRewardedCoin, v));
        // Shown directly on the fragment manager with no prior remove, since each call creates a
        // new instance.
        showNotRewardedCoin.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    private void showTapsellAd() {
        // onRewarded and onClosed are linked through offerRewardedAdShownCompletely.
        TapsellPlus.showRewardedVideoAd(getActivity(), tapsellResponseId, new AdShowListener() {
            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);

                // Each close requests the next ad, so the offers come back once it loads.
                initializedTapsell();

                // Example: reward followed by close clears the flag quietly; a close alone shows
                // the no-reward notice.
                if (offerRewardedAdShownCompletely) {
                    offerRewardedAdShownCompletely = false;
                } else {
                    showDoNotRewardedCoin();
                }
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);

                AppToastUtils.showToast(context, R.string.error_text_connection, context, 0);
            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onRewarded(tapsellPlusAdModel);

                offerRewardedAdShownCompletely = true;

                sendRewardOfferToServer(type);

                // Requests the next ad here too, so a rewarded play ends with two load requests,
                // this one and the one in onClosed.
                initializedTapsell();
            }
        });
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        // Uses commitAllowingStateLoss so the dialog can be added after the host saved its state;
        // an IllegalStateException is printed and the dialog is not shown.
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
