/*
 * Puts a loaded AdMob banner view into the caller's container as the show step of
 * AdMobStandardBanner, and marks the adapter as shown.
 */
package admob;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkZone;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;

public final class NativeBannerAttachTask implements Runnable {
    public final AdMobStandardBanner adNetwork;
    public final AdNetworkStandardShowParams params;
    public final AdMobAdResponse adResponse;

    @Override
    public final void run() {
        final AdMobStandardBanner adNetwork = this.adNetwork;
        final AdNetworkStandardShowParams params = this.params;
        final AdMobAdResponse adResponse = this.adResponse;
        // The container must be empty. Any existing child fails the show, the view is not added
        // and adShown stays unchanged.
        if (params.getAdContainer().getChildCount() != 0) {
            adNetwork.notifyShowFailed(new AdError2(AdNetworkEnum.AD_MOB, params.getAdNetworkZoneId(), "adContainer should not have child!"));
        }
        else {
            params.getAdContainer().addView(adResponse.adView);
            new AdNetworkZone(params.getAdNetworkZoneId());
            adNetwork.notifyAdOpened();
            // Set after the open notice; from then on StandardBannerListener treats further loads
            // of this view as refreshes.
            adNetwork.adShown = true;
        }
    }

    public NativeBannerAttachTask(final AdMobStandardBanner adNetwork, final AdNetworkStandardShowParams params, final AdMobAdResponse adResponse) {
        this.adNetwork = adNetwork;
        this.params = params;
        this.adResponse = adResponse;
    }
}
