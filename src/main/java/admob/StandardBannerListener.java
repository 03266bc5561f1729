/*
 * Listens to an AdMob AdView's load events and reports them to AdMobStandardBanner. It uses the
 * adapter's adShown flag to tell a first load from a later reload of a view already on screen.
 */
package admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkZone;
import app.dispatch.LifecycleRunnable;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.r_2;
import logging.AdLogger2;

public final class StandardBannerListener extends AdListener {
    public final AdMobStandardBanner adNetwork;
    public final StandardBannerAdRequestParams params;
    public final AdView adView;

    @Override
    public final void onAdFailedToLoad(final LoadAdError loadAdError) {
        AdLogger2.error("AdMobStandardBanner", "onAdFailedToLoad " + loadAdError.getCode());
        this.adNetwork.notifyLoadFailed(new AdError2(this.params.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, loadAdError.getCode(), loadAdError.getMessage()));
        // Every failure reports notifyLoadFailed; only a view that was never shown is then handed
        // to a LifecycleRunnable through r_2.a.
        if (!this.adNetwork.adShown) {
            final AdView adView = this.adView;
            r_2.a(new LifecycleRunnable(adView, 2));
        }
    }

    @Override
    public final void onAdLoaded() {
        AdLogger2.debug(false, "AdMobStandardBanner", "onAdLoaded");
        // Once the view is shown, a new load of it is a refresh, so no new response is reported.
        if (this.adNetwork.adShown) {
            new AdNetworkZone(this.params.getAdNetworkZoneId());
            this.adNetwork.notifyAdRefreshed();
        }
        else {
            // On a first load the view is wrapped in a response, so that showStandardBannerAd can
            // find it in adView.
            this.adNetwork.notifyAdLoaded(new AdMobAdResponse(this.adView, this.params.getAdNetworkZoneId()));
        }
    }

    public StandardBannerListener(final AdMobStandardBanner adNetwork, final StandardBannerAdRequestParams params, final AdView adView) {
        this.adNetwork = adNetwork;
        this.params = params;
        this.adView = adView;
    }
}
