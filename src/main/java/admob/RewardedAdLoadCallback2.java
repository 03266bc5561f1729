/*
 * Receives the result of one AdMob rewarded-ad load and reports it to AdMobRewardedVideo. Success
 * goes back as an AdMobAdResponse and failure as an AdError2, each tagged with the request's zone
 * id.
 */
package admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.adnetwork.AdError2;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import logging.AdLogger2;

public final class RewardedAdLoadCallback2 extends RewardedAdLoadCallback {
    public final AdMobRewardedVideo adNetwork;
    public final GeneralAdRequestParams params;

    @Override
    public final void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdLogger2.error("AdMobRewardedVideo", "onRewardedVideoAdFailedToLoad " + loadAdError.getMessage() + " - " + loadAdError.getCode());
        // AdMob's numeric code and message are kept, so a caller can tell failures apart.
        this.adNetwork.notifyLoadFailed(new AdError2(this.params.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, loadAdError.getCode(), loadAdError.getMessage()));
    }

    @Override
    public final void onAdLoaded(@NonNull final RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        AdLogger2.debug(false, "AdMobRewardedVideo", "onRewardedVideoAdLoaded");
        // The wrapped RewardedAd is what showRewardedVideoAd reads back, and its zone id is also
        // what the show-time callbacks use.
        this.adNetwork.notifyAdLoaded(new AdMobAdResponse(rewardedAd, this.params.getAdNetworkZoneId()));
    }

    public RewardedAdLoadCallback2(final AdMobRewardedVideo adNetwork, final GeneralAdRequestParams params) {
        this.adNetwork = adNetwork;
        this.params = params;
    }
}
