/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): banner load/show Runnables of the AppLovin / AdColony banner adapters
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package actions;

import ads.adcolony.AdColonyAdResponse;
import ads.adcolony.AdColonyStandardBanner;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;

public class ShowBannerTask implements Runnable {
    public ShowBannerTask(AdColonyStandardBanner p0, AdNetworkStandardShowParams p1, AdColonyAdResponse p2, int p3) {
    }

    public void run() {}
}
