/*
 * Runnable that fails a show request because the ad networks are not initialised. It logs the
 * failure, passes the show callback an AdError2 carrying the network and zone id, and sends an
 * error report.
 */
package app.adnetwork;

import logging.AdLogger2;

import app.network.WebServices;
import ir.tapsell.plus.model.AdNetworkEnum;
import waterfall.ShowAdCallback;

public final class NetworksNotInitializedRunnable implements Runnable {
    public final AdNetworkManager adNetworkManager;
    public final AdNetworkEnum adNetworkEnum;
    /**
     * The field is declared as AdShowListener, but the constructor accepts only a ShowAdCallback,
     * which keeps the cast in run valid.
     */
    public final AdShowListener callback;
    public final String zoneId;

    public NetworksNotInitializedRunnable(AdNetworkManager adNetworkManager, AdNetworkEnum adNetworkEnum, String zoneId, ShowAdCallback callback) {
        this.adNetworkManager = adNetworkManager;
        this.adNetworkEnum = adNetworkEnum;
        this.zoneId = zoneId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AdNetworkEnum adNetworkEnum = this.adNetworkEnum;
        String zoneId = this.zoneId;
        AdShowListener callback = this.callback;
        AdLogger2.d(false, "AdNetworkManager", "deliver error Ad Networks Not initialized!");
        AdError2 adError = new AdError2(adNetworkEnum, zoneId, "Ad Networks Not initialized!");
        ((ShowAdCallback) callback).onAdError(adError);
        // Unlike AdNetwork.deliverError, this passes null instead of an activity with the report.
        WebServices.sendErrorReport(null, "Ad Networks Not initialized!");
    }
}
