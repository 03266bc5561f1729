/*
 * Runnable that records a filled zone's state on its network, then hands r_2.b a TaskRunnable
 * built from the request parameters and the network zone id. Everything it uses comes from the
 * request, params and state given to the constructor.
 */
package app.adnetwork;

import app.dispatch.TaskRunnable;

import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.r_2;
import waterfall.AdRequestCallback2;

public final class AdFilledRunnable implements Runnable {
    public final AdNetworkRequest adNetworkRequest;
    public final GeneralAdRequestParams params;
    public final String zoneLocalId;
    public final ZoneState zoneState;

    public AdFilledRunnable(AdNetworkRequest adNetworkRequest, String zoneLocalId, GeneralAdRequestParams params, ZoneState zoneState) {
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
        // Storing the state is what lets AdNetwork.showAdFromAdNetwork find this zone later; a
        // later fill for the same local id replaces the earlier state.
        adNetwork.zoneStates.put(zoneLocalId, zoneState);
        // The cast assumes the params carry an AdRequestCallback2. Any other AdNetworksCallback
        // throws ClassCastException here, after the zone state has already been stored.
        AdRequestCallback2 requestCallback = (AdRequestCallback2) adNetworksCallback;
        AdRequestParameters requestParameters = requestCallback.parameters;
        r_2.b(new TaskRunnable(2, requestParameters, adNetworkZoneId));
    }
}
