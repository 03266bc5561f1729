/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): Mintegral AdNetwork subclass (two names)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package mintegral;

import android.content.Context;
import app.adnetwork.AdNetwork;

public class MBridgeHolder extends AdNetwork {
    public MBridgeHolder(Context context) {
    }
}
