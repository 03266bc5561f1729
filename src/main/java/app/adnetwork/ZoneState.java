/*
 * Holds one zone's local id and the activity last used to show it; AdNetwork.showAdFromAdNetwork
 * sets that activity before it calls the handler.
 */
package app.adnetwork;

import android.app.Activity;

public class ZoneState {
    public Activity activity;
    public final String zoneLocalId;

    public ZoneState(String zoneLocalId) {
        this.zoneLocalId = zoneLocalId;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final String getZoneLocalId() {
        return this.zoneLocalId;
    }
}
