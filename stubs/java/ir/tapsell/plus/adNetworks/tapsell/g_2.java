/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): Tapsell-SDK AdNetwork subclass (ctor(Context))
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import android.content.Context;
import app.adnetwork.AdNetwork;

public class g_2 extends AdNetwork {
    public g_2(Context context) {
    }
}
