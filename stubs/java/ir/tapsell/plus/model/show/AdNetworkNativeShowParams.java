/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): show parameter objects (Standard/Native extend AdNetworkShowParams)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model.show;

import admob.AdMobAdResponse;
import android.app.Activity;
import app.adnetwork.ZoneState;
import ir.tapsell.plus.AdHolder;

public class AdNetworkNativeShowParams {
    public ZoneState getAdResponse() {
        return null;
    }

    public Activity getActivity() {
        return null;
    }

    public AdHolder getAdHolder() {
        return null;
    }

    public String getAdNetworkZoneId() {
        return null;
    }

    public Object getAdNetworksShowCallback() {
        return null;
    }
}
