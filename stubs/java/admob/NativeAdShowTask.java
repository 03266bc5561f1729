/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): Runnable(AdMobNativeAd, AdNetworkNativeShowParams, AdMobAdResponse)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package admob;

import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;

public class NativeAdShowTask implements Runnable {
    public NativeAdShowTask(AdMobNativeAd p0, AdNetworkNativeShowParams p1, AdMobAdResponse p2) {
    }

    public void run() {}
}
