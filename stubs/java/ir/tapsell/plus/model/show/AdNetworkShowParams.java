/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): show parameter objects (Standard/Native extend AdNetworkShowParams)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model.show;

import admob.AdMobAdResponse;
import app.adnetwork.ZoneState;

public class AdNetworkShowParams {
    public ZoneState getAdResponse() {
        return null;
    }

    public String getAdNetworkZoneId() {
        return null;
    }

    public Object getActivity() {
        return null;
    }
}
