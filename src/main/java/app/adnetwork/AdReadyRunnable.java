/*
 * Runnable that completes a successful request for a zone. It stores the zone state on the network
 * and marks the zone IS_READY in the callback's WaterfallManager. It flags the matching waterfall
 * tracker as filled, with the current time, and sends the request report. Last, it hands a
 * follow-up task to r_2.b and clears the error stored for the zone.
 */
package app.adnetwork;

import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.r_2;
import waterfall.AdRequestCallback2;
import waterfall.TrackerLookup;
import waterfall.WaterfallManager;
import waterfall.WaterfallRegistry;
import waterfall.ZoneWaterfall;

public final class AdReadyRunnable implements Runnable {
    public final AdNetworkRequest adNetworkRequest;
    public final GeneralAdRequestParams params;
    public final String zoneLocalId;
    public final ZoneState zoneState;

    public AdReadyRunnable(AdNetworkRequest adNetworkRequest, String zoneLocalId, GeneralAdRequestParams params, ZoneState zoneState) {
        this.adNetworkRequest = adNetworkRequest;
        this.zoneLocalId = zoneLocalId;
        this.params = params;
        this.zoneState = zoneState;
    }

    @Override
    public final void run() {
        AdNetworkRequest adNetworkRequest = this.adNetworkRequest;
        String zoneLocalId = this.zoneLocalId;
        GeneralAdRequestParams params = this.params;
        ZoneState zoneState = this.zoneState;
        AdNetwork adNetwork = adNetworkRequest.adNetwork;
        String adNetworkZoneId = params.getAdNetworkZoneId();
        AdNetworksCallback adNetworksCallback = params.getAdNetworksCallback();
        adNetwork.zoneStates.put(zoneLocalId, zoneState);
        // As in AdFilledRunnable, the cast assumes the callback is an AdRequestCallback2, and it
        // fails after the zone state has been stored.
        AdRequestCallback2 requestCallback = (AdRequestCallback2) adNetworksCallback;
        requestCallback.manager.setRequestState(zoneLocalId, RequestStateEnum.IS_READY);
        WaterfallRegistry registry = WaterfallRegistry.getInstance();
        // The tracker update is skipped without notice when the registry has no waterfall for the
        // zone or no tracker matches the network zone id; the report and follow-up still run.
        if (registry.hasZone(zoneLocalId)) {
            TrackerLookup trackerLookup = WaterfallRegistry.getTrackerLookup();
            ZoneWaterfall zone = registry.getZone(zoneLocalId);
            if (zone != null) {
                ZoneModelTracker tracker = trackerLookup.findTracker(zone, adNetworkZoneId);
                if (tracker != null) {
                    tracker.setHasFilled(true);
                    // Uses wall-clock milliseconds, so the stamp follows any change to the device
                    // clock.
                    tracker.setFillTimestamp(System.currentTimeMillis());
                }
            }
        }
        WaterfallManager.sendRequestReport(zoneLocalId);
        WaterfallManager manager = requestCallback.manager;
        AdRequestParameters requestParameters = requestCallback.parameters;
        r_2.b(new io.sentry.android.core.c_2(1, manager, requestParameters));
        // Errors are removed by parameters.getZoneId() rather than by zoneLocalId, and only after
        // the follow-up task has been handed to r_2.b.
        requestCallback.manager.zoneErrors.remove(requestCallback.parameters.getZoneId());
    }
}
