/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): show parameter objects (Standard/Native extend AdNetworkShowParams)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model.show;

import android.app.Activity;
import app.adnetwork.ZoneState;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ZoneModel;
import waterfall.ShowAdCallback;

public class ShowParameter {
    public String getZoneLocalId() {
        return null;
    }

    public AdTypeEnum getAdType() {
        return null;
    }

    public Object createAdNetworkShowParams(Activity p0, ZoneState p1, String p2, AdTypeEnum p3, ShowAdCallback p4) {
        return null;
    }

    public String getZoneId() {
        return null;
    }

    public AdShowListener getAdShowListener() {
        return null;
    }

    public void setZoneId(Object p0) {}

    public void setZoneModel(ZoneModel p0) {}

    public ZoneModel getZoneModel() {
        return null;
    }
}
