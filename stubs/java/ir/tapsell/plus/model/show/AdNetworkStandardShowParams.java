/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): show parameter objects (Standard/Native extend AdNetworkShowParams)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model.show;

import admob.AdMobAdResponse;
import android.view.ViewGroup;
import app.adnetwork.ZoneState;

public class AdNetworkStandardShowParams {
    public ViewGroup getAdContainer() {
        return null;
    }

    public String getAdNetworkZoneId() {
        return null;
    }

    public Object getAdNetworksShowCallback() {
        return null;
    }

    public ZoneState getAdResponse() {
        return null;
    }
}
