package app.dispatch;

import android.app.Application;

import app.adnetwork.AdNetwork;
import app.adnetwork.AdError2;
import app.adnetwork.AdNetworksCallback;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.ZoneModel;

/**
 * Runnable that runs one of two deferred actions, chosen by {@code type}; the second one
 * reports to the callback that the app is not supported by the ad network.
 */
public final class UnsupportedAdNetworkTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;
    public final Object zone;

    /**
     * Type is passed last. Zone is the third value that either branch receives.
     */
    public UnsupportedAdNetworkTask(Object target, Object arg, Object zone, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
        this.zone = zone;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.n_2.a((Application) this.target, (String) this.arg, (com.adivery.sdk.n_2) this.zone); break;
            default: { AdNetwork network = (AdNetwork) this.target;
                AdNetworksCallback callback = (AdNetworksCallback) this.arg;
                ZoneModel zone = (ZoneModel) this.zone;
                // Throws NullPointerException for a null network before the callback is reached.
                network.getClass();
                String zoneId = zone.getZoneId();
                AdNetworkEnum networkType = network.type;
                String message = new StringBuilder().append("This App Is Not Supported by ").append(network.type).toString();
                // The error carries the network type and zone id, so the caller can tell which
                // request failed. It is reported through onError, not thrown.
                callback.onError(new AdError2(networkType, zoneId, message)); break; }
        }
    }
}
