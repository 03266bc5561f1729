/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): request parameter objects (StandardBanner* extend the general ones)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model.request;

import android.app.Activity;
import app.adnetwork.AdNetworksCallback;
import java.util.Map;

public class GeneralAdRequestParams {
    public String getAdNetworkZoneId() {
        return null;
    }

    public AdNetworksCallback getAdNetworksCallback() {
        return null;
    }

    public Activity getActivity() {
        return null;
    }

    public Object getSdkPlatform() {
        return null;
    }

    public Map<String, Object> getExtraParams() {
        return null;
    }
}
