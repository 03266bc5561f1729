/*
 * Runs one of two deferred jobs by kind. Kind 0 passes a banner view base and a View to its static
 * a method, and any other kind shows a loaded AdMob rewarded ad.
 */
package app.dispatch;

import android.view.View;

import com.adivery.sdk.AdiveryBannerAdViewBase;

import admob.AdMobAdResponse;
import admob.AdMobRewardedVideo;
import admob.RewardEarnedListener;

public final class BannerRunnable implements Runnable {
    public final int kind;

    public final Object target;
    public final Object extra;

    public BannerRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: AdiveryBannerAdViewBase.a((AdiveryBannerAdViewBase) target, (View) extra); break;
            // Any kind other than 0 lands here. The ad is shown on the activity stored in the
            // response, and the RewardEarnedListener holds both objects so the reward callback can
            // reach them.
            default: {
                AdMobRewardedVideo rewardedVideo = (AdMobRewardedVideo) target;
                AdMobAdResponse adResponse = (AdMobAdResponse) extra;
                adResponse.rewardedAd.show(adResponse.activity, new RewardEarnedListener(rewardedVideo, adResponse));
            }
        }
    }
}
