/*
 * Relays AdMob's earned-reward event for one rewarded ad to its AdMobRewardedVideo as a
 * notifyRewarded call.
 */
package admob;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.adnetwork.AdNetworkZone;
import logging.AdLogger2;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final AdMobRewardedVideo callback;
    public final AdMobAdResponse adResponse;

    @Override
    public final void onUserEarnedReward(final RewardItem rewardItem) {
        final AdMobRewardedVideo callback = this.callback;
        final AdMobAdResponse adResponse = this.adResponse;
        AdLogger2.debug(false, "AdMobRewardedVideo", "onRewarded");
        new AdNetworkZone(adResponse.zoneId);
        // The RewardItem's type and amount are not read, so every reward event is reported the
        // same way.
        callback.notifyRewarded();
    }

    public RewardEarnedListener(final AdMobRewardedVideo callback, final AdMobAdResponse adResponse) {
        this.callback = callback;
        this.adResponse = adResponse;
    }
}
