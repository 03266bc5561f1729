/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): banner load/show Runnables of the AppLovin / AdColony banner adapters
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;

public class LoadBannerTask implements Runnable {
    public LoadBannerTask(AppLovinBannerAdapter p0, AppLovinSdk p1, AppLovinAdSize p2, StandardBannerAdRequestParams p3) {
    }

    public void run() {}
}
