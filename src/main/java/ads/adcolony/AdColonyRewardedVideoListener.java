/*
 * Translates AdColony SDK callbacks for one rewarded-video request into calls on the owning
 * AdColonyRewardedVideoAd. A fill becomes onAdLoaded with an AdColonyAdResponse for the request's
 * zone, and a no-fill becomes onRequestFailed tagged AD_COLONY. Open and close events become
 * onAdOpened and onAdClosed. On expiring, it requests again through AdColony.requestInterstitial
 * with itself as listener, so the replacement ad comes back to onRequestFilled.
 */
package ads.adcolony;

import adcolonyapi.InterstitialListener;

import logging.AdLogger2;

import com.adcolony.sdk.AdColony;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkZone;

public final class AdColonyRewardedVideoListener extends InterstitialListener {
    public final AdColonyRewardedVideoAd rewardedAd;
    public final GeneralAdRequestParams params;

    public AdColonyRewardedVideoListener(AdColonyRewardedVideoAd rewardedAd, GeneralAdRequestParams params) {
        super();

        this.rewardedAd = rewardedAd;
        this.params = params;
    }

    @Override
    public final void onClicked() {
        AdLogger2.debug(false, "AdColonyRewardedVideo", "onRewardedVideoAdClicked");
    }

    @Override
    public final void onClosed(com.adcolony.sdk.d_2 ad) {
        AdLogger2.debug(false, "AdColonyRewardedVideo", "onRewardedVideoAdClosed");
        new AdNetworkZone(ad.h);
        rewardedAd.onAdClosed();
    }

    @Override
    public final void onExpiring(com.adcolony.sdk.d_2 ad) {
        AdLogger2.debug(false, "AdColonyRewardedVideo", "onRewardedVideoAdExpiring");
        // Reusing this listener keeps the same adapter and params, so the zone id attached on the
        // next fill matches the original request.
        AdColony.requestInterstitial(ad.h, this);
    }

    @Override
    public final void onOpened(com.adcolony.sdk.d_2 ad) {
        AdLogger2.debug(false, "AdColonyRewardedVideo", "onRewardedVideoAdOpened Called!");
        new AdNetworkZone(ad.h);
        rewardedAd.onAdOpened();
    }

    @Override
    public final void onRequestNotFilled() {
        AdLogger2.debug(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestNotFilled");
        // The zone id is taken from the stored params, since this callback receives no ad object.
        rewardedAd.onRequestFailed(new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(),
                        "onRewardedVideoAdRequestNotFilled"));
    }

    @Override
    public final void onRequestFilled(com.adcolony.sdk.d_2 ad) {
        AdLogger2.debug(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestFilled");
        rewardedAd.onAdLoaded(new AdColonyAdResponse(ad, params.getAdNetworkZoneId()));
    }
}
