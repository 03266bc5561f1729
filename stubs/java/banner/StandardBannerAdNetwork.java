/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): standard-banner handler base; two names
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package banner;

import admob.AdMobAdResponse;
import ads.adcolony.AdColonyAdResponse;
import android.view.ViewGroup;
import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkRequest;
import app.adnetwork.ZoneState;
import handlers.AdNetworkCallback;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;

public class StandardBannerAdNetwork extends AdNetworkCallback {
    public boolean adShown;

    public Object showCallback;

    public Object adNetworksShowCallback;

    public Object adHandlers;

    public void notifyLoadFailed(AdError2 p0) {}

    public void notifyShowFailed(AdError2 p0) {}

    public void notifyAdOpened() {}

    public void requestStandardBannerAd(StandardBannerAdRequestParams p0, AdNetworkRequest p1) {}

    public void destroyStandardBannerAd(ZoneState p0, ViewGroup p1) {}

    public void notifyAdRefreshed() {}

    public void notifyAdLoaded(AdMobAdResponse p0) {}

    public void reportError(AdError2 p0) {}

    public void showStandardBannerAd(AdNetworkStandardShowParams p0) {}

    public void requestAd(StandardBannerAdRequestParams p0, AdNetworkRequest p1) {}

    public String onShowFailed(AdError2 p0) {
        return null;
    }

    public void destroyAd(ZoneState p0, ViewGroup p1) {}

    public void onAdLoaded(AdColonyAdResponse p0) {}

    public void showAd(AdNetworkStandardShowParams p0) {}
}
