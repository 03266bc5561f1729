/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): full-screen (interstitial=0 / rewarded=1) handler base, extends handlers.AdNetworkCallback; three names for one class
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package fullscreen;

import ads.adcolony.AdColonyAdResponse;
import ads.adcolony.AdColonyRewardedVideoAd;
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

    public Object onShowFailed(AdError2 p0) {
        return null;
    }

    public void onAdClosed() {}

    public void onAdOpened() {}

    public Object onRequestFailed(AdError2 p0) {
        return null;
    }

    public void onAdLoaded(AdColonyAdResponse p0) {}

    public static class AdRequestTask implements Runnable {
        public AdRequestTask(int p0, AdColonyRewardedVideoAd p1, GeneralAdRequestParams p2) {
        }

        public void run() {}
    }

    public static class AdResponseTask implements Runnable {
        public AdResponseTask(AdColonyAdResponse p0, int p1) {
        }

        public void run() {}
    }
}
