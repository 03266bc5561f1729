/*
 * Handles an ad network's request error for one waterfall entry. It records the error message per
 * zone and network in the manager's zoneErrors, then flags that entry's tracker with the error
 * message, code and time. It then calls requestFromAdNetworks to try the next untried entry. The
 * activity, parameters and manager are fixed at construction and reused for that retry.
 */
package waterfall;

import android.app.Activity;

import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.model.request.AdRequestParameters;

import java.util.HashMap;
import java.util.Map;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworksCallback;

public final class AdRequestCallback2 extends AdNetworksCallback {
    public final WaterfallManager manager;
    public final AdRequestParameters parameters;
    public final Activity activity;

    @Override
    public final void onError(AdError2 adError2) {
        // zoneErrors maps a zone id to a map of AdNetworkEnum to message; the inner map is created
        // on a zone's first error.
        Map errorsPerAdNetworks = (Map) manager.zoneErrors.get(parameters.getZoneId());
        if (errorsPerAdNetworks != null) {
            // A second error from the same network for the same zone overwrites the earlier
            // message.
            errorsPerAdNetworks.put(adError2.getAdNetworkEnum(), adError2.getErrorMessage());
        } else {
            HashMap adNetworkErrorMessageMap = new HashMap<>();
            adNetworkErrorMessageMap.put(adError2.getAdNetworkEnum(), adError2.getErrorMessage());
            manager.zoneErrors.put(parameters.getZoneId(), adNetworkErrorMessageMap);
        }
        WaterfallManager waterfallManager = manager;
        AdRequestParameters adRequestParameters = parameters;
        Activity activity = this.activity;
        waterfallManager.getClass();

        String zoneLocalId = adRequestParameters.getZoneLocalId();
        WaterfallRegistry waterfallRegistry = WaterfallRegistry.getInstance();
        if (waterfallRegistry.contains(zoneLocalId)) {
            TrackerLookup trackerLookup = WaterfallRegistry.getTrackerLookup();
            ZoneState zoneState = waterfallRegistry.getZoneState(zoneLocalId);
            trackerLookup.getClass();
            if (zoneState != null) {
                // The tracker is looked up by the ad network's own zone id carried in the error,
                // not by the request's zone id.
                ZoneModelTracker tracker = TrackerLookup.getTracker(zoneState, adError2.getAdNetworkZoneId());

                if (tracker != null) {
                    tracker.setHasErrorInRequest(true);
                    tracker.setRequestErrorMessage(adError2.getErrorMessage());
                    tracker.setRequestErrorCode(adError2.getErrorCode());
                    tracker.setRequestErrorTimestamp(System.currentTimeMillis());
                }
            }
        }

        // Called unconditionally, even when the zone is unregistered or no tracker matched, so the
        // waterfall moves on to its next entry.
        waterfallManager.requestFromAdNetworks(activity, adRequestParameters);
    }

    public AdRequestCallback2(Activity activity, AdRequestParameters adRequestParameters, WaterfallManager waterfallManager) {
        this.manager = waterfallManager;
        this.parameters = adRequestParameters;
        this.activity = activity;
    }
}
