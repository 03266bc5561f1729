/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): full-screen (interstitial=0 / rewarded=1) handler base, extends handlers.AdNetworkCallback; three names for one class
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package adapter;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkLoadCallback;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AdNetworkAdapter {
    public AdNetworkAdapter(int p0) {
    }

    public void requestAd(GeneralAdRequestParams p0, AdNetworkLoadCallback p1) {}

    public void showAd(AdNetworkShowParams p0) {}

    public void onError(AdError2 p0) {}
}
