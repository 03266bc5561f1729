/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): request parameter objects (StandardBanner* extend the general ones)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model.request;

import android.app.Activity;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.model.AdTypeEnum;
import waterfall.AdRequestCallback2;

public class AdRequestParameters {
    public String getZoneId() {
        return null;
    }

    public AdRequestCallback getAdRequestCallback() {
        return null;
    }

    public String getZoneLocalId() {
        return null;
    }

    public AdTypeEnum getAdType() {
        return null;
    }

    public GeneralAdRequestParams createGeneralAdRequestParams(Activity p0, String p1, Object p2, AdRequestCallback2 p3, Object p4) {
        return null;
    }
}
