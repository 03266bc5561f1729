/*
 * Adapts AdMob banner views to StandardBannerAdNetwork. A request queues a BannerLoadRunnable, and
 * a show checks that the stored AdMobAdResponse holds an AdView before queuing a
 * NativeBannerAttachTask to put it in the container. Destroy releases that view. The inherited
 * adShown flag is set by the attach task and read by StandardBannerListener, and it decides
 * whether a later AdMob load counts as a refresh or a fresh load.
 */
package admob;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkRequest;
import app.adnetwork.ZoneState;
import banner.StandardBannerAdNetwork;
import app.dispatch.BannerLoadRunnable;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.plus.r_2;
import logging.AdLogger2;

public final class AdMobStandardBanner extends StandardBannerAdNetwork {
    /**
     * AdMob request kept for this adapter; fixed at construction.
     */
    public final AdRequest adRequest;

    @Override
    public final void requestStandardBannerAd(final StandardBannerAdRequestParams standardBannerAdRequestParams, final AdNetworkRequest adNetworkRequest) {
        super.requestStandardBannerAd(standardBannerAdRequestParams, adNetworkRequest);
        r_2.b(new BannerLoadRunnable(3, this, standardBannerAdRequestParams));
    }

    @Override
    public final void showStandardBannerAd(final AdNetworkStandardShowParams adNetworkStandardShowParams) {
        // Stored before the checks, so the early failures below run with this call's callback set.
        this.showCallback = adNetworkStandardShowParams.getAdNetworksShowCallback();
        AdLogger2.debug(false, "AdMobStandardBanner", "showStandardBannerAd() Called.");
        if (!(adNetworkStandardShowParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdLogger2.debug(false, "AdMobStandardBanner", "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_MOB.name());
            this.notifyShowFailed(new AdError2(AdNetworkEnum.AD_MOB, adNetworkStandardShowParams.getAdNetworkZoneId(), "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_MOB.name()));
            return;
        }
        final AdMobAdResponse adResponse = (AdMobAdResponse)adNetworkStandardShowParams.getAdResponse();
        // A response that wraps a native or rewarded ad has no view and fails here.
        if (adResponse.adView == null) {
            AdLogger2.debug(false, "AdMobStandardBanner", "The Ad Is Null to Show!");
            this.notifyShowFailed(new AdError2(AdNetworkEnum.AD_MOB, adNetworkStandardShowParams.getAdNetworkZoneId(), "The Ad Is Null to Show!"));
            return;
        }
        r_2.b(new NativeBannerAttachTask(this, adNetworkStandardShowParams, adResponse));
    }

    @Override
    public final void destroyStandardBannerAd(final ZoneState zoneState, final ViewGroup viewGroup) {
        // Base cleanup runs first; the AdView is then destroyed only for AdMob responses.
        super.destroyStandardBannerAd(zoneState, viewGroup);
        if (zoneState instanceof AdMobAdResponse) {
            ((AdMobAdResponse)zoneState).adView.destroy();
        }
    }

    public AdMobStandardBanner(final AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
