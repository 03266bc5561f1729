/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): AdNetwork subclasses for Facebook/Unity/Vungle (ctor(Context))
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package vungle;

import android.content.Context;
import app.adnetwork.AdNetwork;

public class VungleAdNetwork extends AdNetwork {
    public VungleAdNetwork(Context context) {
    }
}
