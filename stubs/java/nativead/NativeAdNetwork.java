/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): native handler base
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package nativead;

import admob.AdMobAdResponse;
import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkLoadCallback;
import app.adnetwork.ZoneState;
import handlers.AdNetworkCallback;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;

public class NativeAdNetwork extends AdNetworkCallback {
    public Object showCallback;

    public AdNetworkLoadCallback loadCallback;

    public void notifyShowFailed(AdError2 p0) {}

    public void notifyAdLoaded(AdMobAdResponse p0) {}

    public void notifyLoadFailed(AdError2 p0) {}

    public void showNativeAd(AdNetworkNativeShowParams p0) {}

    public void requestNativeAd(GeneralAdRequestParams p0, AdNetworkLoadCallback p1) {}

    public void destroyNativeAd(ZoneState p0) {}
}
