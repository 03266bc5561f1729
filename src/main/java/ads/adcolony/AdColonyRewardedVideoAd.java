/*
 * Loads and shows an AdColony rewarded video for one zone. requestAd configures the SDK with the
 * global app id, the stored options and the zone id, then passes a MultiTaskRunnable carrying this
 * adapter and the params to r_2.b instead of issuing the SDK request inline. showAd applies the
 * same three checks as the interstitial adapter, each failure ending in onShowFailed. When all
 * three pass, it sets AdColony's reward listener to an n_2 built from this adapter and the show
 * params, then posts an OnlineUserRunnable for the response.
 */
package ads.adcolony;

import adcolonyapi.AppOptions;

import logging.AdLogger2;

import com.adcolony.sdk.AdColony;
import com.applovin.exoplayer2.binding.n_2;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.r_2;

import app.runnables.MultiTaskRunnable;
import app.runnables.OnlineUserRunnable;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkLoadCallback;

import fullscreen.AdNetworkAdapter;
import config.ConfigHolder;

public final class AdColonyRewardedVideoAd extends AdNetworkAdapter {
    public final AppOptions listener;

    public AdColonyRewardedVideoAd(AppOptions listener) {
        // Passes 1 to the base constructor, where the interstitial adapter passes 0.
        super(1);
        this.listener = listener;
    }

    @Override
    public final void requestAd(final GeneralAdRequestParams params, final AdNetworkLoadCallback loadCallback) {
        super.requestAd(params, loadCallback);

        AdLogger2.debug(false, "AdColonyRewardedVideo", "requestRewardedVideoAd() Called.");

        AdColony.configure(params.getActivity(), listener, ConfigHolder.getInstance().settings.adColonyId, params.getAdNetworkZoneId());
        // No SDK request is made here; the posted task receives this adapter and the same params.
        r_2.b(new MultiTaskRunnable(1, this, params));
    }

    @Override
    public final void showAd(AdNetworkShowParams params) {
        super.showAd(params);

        AdLogger2.debug(false, "AdColonyRewardedVideo", "showRewardedVideoAd() Called.");

        if (!(params.getAdResponse() instanceof AdColonyAdResponse)) {
            AdLogger2.debug(false, "AdColonyRewardedVideo",
                    "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name());
            onShowFailed(
                    new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(),
                            "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name())
            );
            return;
        }

        AdColonyAdResponse adResponse = (AdColonyAdResponse) params.getAdResponse();
        // The interstitial field is checked even for rewarded video, because
        // AdColonyRewardedVideoListener builds its response with the constructor that fills that
        // field.
        if (adResponse.interstitial == null) {
            AdLogger2.debug(false, "AdColonyRewardedVideo", "The Ad Is Null to Show!");
            onShowFailed(new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(), "The Ad Is Null to Show!"));
            return;
        }

        if (adResponse.interstitial.a()) {
            AdLogger2.debug(false, "AdColonyRewardedVideo", "The Ad is Expired!");
            onShowFailed(new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(), "The Ad is Expired!"));
            return;
        }

        // The reward listener is set synchronously before the display task is posted, so it is
        // already in place when that task runs.
        AdColony.setRewardListener(new n_2(this, params));

        r_2.b(new OnlineUserRunnable(adResponse, 1));
    }
}
