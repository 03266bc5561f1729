/*
 * Wraps Chartboost rewarded videos as an AdNetworkAdapter. Construction registers a
 * RewardedDelegate as Chartboost's delegate. requestAd runs the base class logic and then asks
 * Chartboost to cache a rewarded video for the zone id. showAd checks that a rewarded video is
 * cached for that zone, restores this object's delegate if it has been replaced, and passes a
 * lambda that calls showRewardedVideo to r_2.b. When nothing is cached, it reports an AdError2
 * through onError.
 */
package ads.chartboost;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkLoadCallback;

import logging.AdLogger2;

import com.chartboost.sdk.Chartboost;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.r_2;

import fullscreen.AdNetworkAdapter;

public final class ChartboostRewardedVideo extends AdNetworkAdapter {
    public RewardedDelegate delegate;

    public ChartboostRewardedVideo() {
        super(1);
        setDelegate();
    }


    /**
     * Displays the cached rewarded video for the zone id in the show parameters.
     */
    public static void showRewardedVideo(AdNetworkShowParams networkShowParams) {
        Chartboost.showRewardedVideo(networkShowParams.getAdNetworkZoneId());
    }


    @Override
    public void requestAd(GeneralAdRequestParams generalAdRequestParams, AdNetworkLoadCallback adNetworkLoadCallback) {
        super.requestAd(generalAdRequestParams, adNetworkLoadCallback);
        AdLogger2.log(false, "ChartboostRewardedVideo", "requestRewardedVideoAd() Called.");
        Chartboost.cacheRewardedVideo(generalAdRequestParams.getAdNetworkZoneId());
    }

    @Override
    public void showAd(AdNetworkShowParams networkShowParams) {
        super.showAd(networkShowParams);
        AdLogger2.log(false, "ChartboostRewardedVideo", "show");
        if (Chartboost.hasRewardedVideo(networkShowParams.getAdNetworkZoneId())) {
            // Chartboost keeps a single delegate, so an interstitial handler created later can
            // replace this one. Re-registering creates a new RewardedDelegate.
            if (!Chartboost.getDelegate().equals(delegate)) setDelegate();
            r_2.b(() -> showRewardedVideo(networkShowParams));
        } else {
            AdLogger2.error("ChartboostRewardedVideo", "Ad is not ready");
            onError(new AdError2(AdNetworkEnum.CHARTBOOST, networkShowParams.getAdNetworkZoneId(), "Ad is not ready"));
        }

    }

    public void setDelegate() {
        delegate = new RewardedDelegate();
        Chartboost.setDelegate(delegate);
    }
}
