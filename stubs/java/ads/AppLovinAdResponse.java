/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): AppLovin banner response (ZoneState subclass)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads;

import app.adnetwork.ZoneState;
import com.applovin.adview.AppLovinAdView;

public class AppLovinAdResponse extends ZoneState {
    public AppLovinAdResponse(String zoneLocalId) {
        super(zoneLocalId);
    }

    public AppLovinAdView adView;
}
