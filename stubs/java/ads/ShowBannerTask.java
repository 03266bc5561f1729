/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): banner load/show Runnables of the AppLovin / AdColony banner adapters
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads;

import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;

public class ShowBannerTask implements Runnable {
    public ShowBannerTask(AppLovinBannerAdapter p0, AppLovinAdResponse p1, AdNetworkStandardShowParams p2) {
    }

    public void run() {}
}
