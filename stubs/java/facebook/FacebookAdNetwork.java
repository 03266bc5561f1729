/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): AdNetwork subclasses for Facebook/Unity/Vungle (ctor(Context))
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package facebook;

import android.content.Context;
import app.adnetwork.AdNetwork;

public class FacebookAdNetwork extends AdNetwork {
    public FacebookAdNetwork(Context context) {
    }
}
