/*
 * Adapts AdMob rewarded video to the AdNetworkAdapter base. A request queues a load whose
 * RewardedAdLoadCallback2 reports back here with an AdMobAdResponse. A show checks that response,
 * attaches a full-screen callback and queues a BannerRunnable with it. Reward, open, close and
 * show-failure events all come back as notify calls on this object, so the base class sees the
 * whole lifecycle of one ad.
 */
package admob;

import com.applovin.exoplayer2.m.t_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkLoadCallback;
import app.adnetwork.AdNetworkZone;
import app.dispatch.BannerRunnable;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.r_2;
import logging.AdLogger2;
import fullscreen.AdNetworkAdapter;

public final class AdMobRewardedVideo extends AdNetworkAdapter {
    /**
     * Request kept for every load this adapter starts; set once in the constructor.
     */
    public final AdRequest adRequest;

    @Override
    public final void requestRewardedVideoAd(final GeneralAdRequestParams adNetworkRequestParams, final AdNetworkLoadCallback adNetworkLoadCallback) {
        // Base handling runs before the load is queued.
        super.requestRewardedVideoAd(adNetworkRequestParams, adNetworkLoadCallback);
        AdLogger2.debug(false, "AdMobRewardedVideo", "requestRewardedVideoAd " + adNetworkRequestParams.getAdNetworkZoneId());
        r_2.b(new t_2(1, this, adNetworkRequestParams));
    }

    @Override
    public final void showRewardedVideoAd(final AdNetworkShowParams adNetworkShowParams) {
        super.showRewardedVideoAd(adNetworkShowParams);
        AdLogger2.debug(false, "AdMobRewardedVideo", "showRewardedVideoAd() Called.");
        // Fails the show when the response is missing or came from another network, since
        // instanceof is false for null as well.
        if (!(adNetworkShowParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdLogger2.debug(false, "AdMobRewardedVideo", "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_MOB.name());
            this.notifyShowFailed(new AdError2(AdNetworkEnum.AD_MOB, adNetworkShowParams.getAdNetworkZoneId(), "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_MOB.name()));
            return;
        }
        final AdMobAdResponse adResponse = (AdMobAdResponse)adNetworkShowParams.getAdResponse();
        final RewardedAd rewardedAd = adResponse.rewardedAd;
        // A response without a rewarded ad cannot be shown here, for example one that wraps a
        // banner view or a native ad.
        if (rewardedAd == null) {
            AdLogger2.debug(false, "AdMobRewardedVideo", "The Ad Is Null to Show!");
            this.notifyShowFailed(new AdError2(AdNetworkEnum.AD_MOB, adNetworkShowParams.getAdNetworkZoneId(), "The Ad Is Null to Show!"));
            return;
        }
        // The callback is attached before the BannerRunnable is queued, so it is already on the ad
        // whenever the queued work uses it. It maps AdMob's close, show-failure and open events
        // onto this adapter's notify calls.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                AdLogger2.debug(false, "AdMobRewardedVideo", "onRewardedVideoAdClosed");
                new AdNetworkZone(adResponse.zoneId);
                AdMobRewardedVideo.this.notifyAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(final AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                AdLogger2.error("AdMobRewardedVideo", "onRewardedAdFailedToShow " + adError.getMessage() + " - " + adError.getCode());
                // Carries AdMob's own error code and message, unlike the early failures above,
                // which pass a fixed text.
                AdMobRewardedVideo.this.notifyShowFailed(new AdError2(adResponse.zoneId, AdNetworkEnum.AD_MOB, adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                AdLogger2.debug(false, "AdMobRewardedVideo", "onRewardedVideoAdOpened");
                new AdNetworkZone(adResponse.zoneId);
                AdMobRewardedVideo.this.notifyAdOpened();
            }
        });
        r_2.b(new BannerRunnable(1, this, adResponse));
    }

    public AdMobRewardedVideo(final AdRequest adRequest) {
        super(1);
        this.adRequest = adRequest;
    }
}
