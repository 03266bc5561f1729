/*
 * Registers AdColony as an ad network. The constructor initialises the adapter for AD_COLONY, and
 * each load method builds the matching per-zone handler from the adapter's options and stores it
 * under the zone id with putAdHandler. shouldDeferInit and canShowAd both return true only when
 * s_2.c returns true for the AdColony SDK class name; otherwise they log an error, and canShowAd
 * also sends an error report for the given activity.
 */
package ads.adcolony;

import android.app.Activity;

import adcolonyapi.AppOptions;

import logging.AdLogger2;

import app.network.WebServices;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.s_2;

import app.adnetwork.AdNetwork;

public final class AdColonyNetwork extends AdNetwork {
    @Override
    public final void loadInterstitial(String zoneId) {
        // The cast requires the adapter's options to be an AppOptions; any other type throws
        // ClassCastException.
        AppOptions listener = (AppOptions) adapter.getOptions();
        putAdHandler(zoneId, new AdColonyInterstitialAd(listener));
    }

    @Override
    public final void loadRewardedVideo(String zoneId) {
        AppOptions listener = (AppOptions) adapter.getOptions();
        putAdHandler(zoneId, new AdColonyRewardedVideoAd(listener));
    }

    @Override
    public final void loadStandardBanner(String zoneId) {
        AppOptions listener = (AppOptions) adapter.getOptions();
        putAdHandler(zoneId, new AdColonyStandardBanner(listener));
    }


    public AdColonyNetwork() {
        initAdapter(AdNetworkEnum.AD_COLONY);
    }

    @Override
    public final boolean shouldDeferInit() {
        if (!s_2.c("com.adcolony.sdk.AdColony")) {
            AdLogger2.error("AdColonyImp", "adcolony imp error");
            return false;
        }

        return true;
    }

    @Override
    public final boolean canShowAd(Activity activity) {
        if (!s_2.c("com.adcolony.sdk.AdColony")) {
            AdLogger2.error("AdColonyImp", "adcolony imp error");
            WebServices.sendErrorReport(activity, "adcolony imp error");
            return false;
        }

        return true;
    }

}
