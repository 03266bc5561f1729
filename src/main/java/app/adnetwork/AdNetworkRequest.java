/*
 * Immutable holder that ties one request's local zone id and params to its AdNetwork;
 * AdFilledRunnable and AdReadyRunnable read the network from it.
 */
package app.adnetwork;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;

public final class AdNetworkRequest implements AdRequestListener {
    public final AdNetwork adNetwork;
    public final GeneralAdRequestParams params;
    public final String zoneLocalId;

    public AdNetworkRequest(AdNetwork adNetwork, String zoneLocalId, GeneralAdRequestParams params) {
        this.adNetwork = adNetwork;
        this.zoneLocalId = zoneLocalId;
        this.params = params;
    }
}
