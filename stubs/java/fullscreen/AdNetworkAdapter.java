/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): full-screen (interstitial=0 / rewarded=1) handler base, extends handlers.AdNetworkCallback; three names for one class
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package fullscreen;

import admob.AdMobAdResponse;
import ads.adcolony.AdColonyAdResponse;
import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkLoadCallback;
import handlers.AdNetworkCallback;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AdNetworkAdapter extends AdNetworkCallback {
    public AdNetworkAdapter(int p0) {
    }

    public void requestAd(GeneralAdRequestParams p0, AdNetworkLoadCallback p1) {}

    public void showAd(AdNetworkShowParams p0) {}

    public String onShowFailed(AdError2 p0) {
        return null;
    }

    public void onAdClosed() {}

    public void onAdOpened() {}

    public Object onRequestFailed(AdError2 p0) {
        return null;
    }

    public void onAdLoaded(AdColonyAdResponse p0) {}

    public void onError(AdError2 p0) {}

    public void notifyRewarded() {}

    public void requestRewardedVideoAd(GeneralAdRequestParams p0, AdNetworkLoadCallback p1) {}

    public void showRewardedVideoAd(AdNetworkShowParams p0) {}

    public void notifyShowFailed(AdError2 p0) {}

    public void notifyAdClosed() {}

    public void notifyAdOpened() {}

    public void notifyLoadFailed(AdError2 p0) {}

    public void notifyAdLoaded(AdMobAdResponse p0) {}
}
