/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-zone ad handler base (what AdNetwork.adHandlers holds); AdRequester is the request-side name of the same object
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package handlers;

import adrequest.AdRequester;

public class AdNetworkCallback extends AdRequester {
    public void show(Object p0) {}
}
