/*
 * Connects the Chartboost SDK to the app's AdNetwork framework. The constructor registers the
 * network type, reads the app id and signature from the ConfigHolder settings, and starts the SDK.
 * shouldDeferInit, canShowAd and initialize each first require s_2.c to return true for both the
 * advertising-id class name and the Chartboost class name; otherwise they log an error and stop
 * there. The load methods only create a new handler for the format and store it under the zone id;
 * the handler's requestAd is what asks Chartboost to cache an ad.
 */
package ads.chartboost;

import android.app.Activity;
import android.content.Context;

import app.adnetwork.AdNetwork;
import app.network.WebServices;

import logging.AdLogger2;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.s_2;

import config.ConfigHolder;

public final class ChartboostAdNetwork extends AdNetwork {
    public ChartboostAdNetwork(Context context) {
        initAdapter(AdNetworkEnum.CHARTBOOST);
        initialize(context, ConfigHolder.getInstance().settings.chartBoostId, ConfigHolder.getInstance().settings.chartBoostSig);
    }


    /**
     * The logging level is changed only in debug mode; otherwise the SDK's own level is left as it
     * is.
     */
    public static void applyLoggingLevel() {
        if (AdLogger2.debugMode)
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
    }

    @Override
    public boolean shouldDeferInit() {
        boolean tempImp = s_2.c("com.google.android.gms.ads.identifier.AdvertisingIdClient") && s_2.c("com.chartboost.sdk.Chartboost");
        if (tempImp) {
            return true;
        }
        // When the check fails, this method logs locally and returns false, without an error
        // report.
        AdLogger2.error("ChartBoostImp", "chartboost imp error");
        return false;
    }

    @Override
    public boolean canShowAd(Activity activity) {
        boolean tempImp = s_2.c("com.google.android.gms.ads.identifier.AdvertisingIdClient") && s_2.c("com.chartboost.sdk.Chartboost");
        if (tempImp) {
            return true;
        }
        AdLogger2.error("ChartBoostImp", "chartboost imp error");
        // Unlike shouldDeferInit, a failed check here also sends an error report tied to the given
        // activity.
        WebServices.sendErrorReport(activity, "chartboost imp error");
        return false;
    }


    @Override
    public void loadInterstitial(String networkZoneId) {
        ChartboostInterstitial ad = new ChartboostInterstitial();
        // Each load call creates a new handler, and that handler's constructor registers its own
        // delegate with Chartboost.
        putAdHandler(networkZoneId, ad);
    }

    @Override
    public void loadRewardedVideo(String networkZoneId) {
        ChartboostRewardedVideo ad = new ChartboostRewardedVideo();
        putAdHandler(networkZoneId, ad);
    }


    public final void initialize(Context context, String appId, String signature) {
        boolean tempImp = s_2.c("com.google.android.gms.ads.identifier.AdvertisingIdClient") && s_2.c("com.chartboost.sdk.Chartboost");
        if (!tempImp) {
            AdLogger2.error("ChartBoostImp", "chartboost imp error");
            return;
        }
        AdLogger2.log(false, "ChartBoostImp", "initialize");
        // The SDK is started and the logging level applied only after the class check passes, so a
        // failed check skips both.
        Chartboost.startWithAppId(context, appId, signature);
        applyLoggingLevel();
    }
}
