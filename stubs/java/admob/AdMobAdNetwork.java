/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): AdMob AdNetwork subclass (ctor(Context)) that creates admob/* handlers
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package admob;

import android.content.Context;
import app.adnetwork.AdNetwork;

public class AdMobAdNetwork extends AdNetwork {
    public AdMobAdNetwork(Context context) {
    }
}
