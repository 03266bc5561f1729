/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): Tapsell native-ad handler / response (f_2.c = TapsellNativeBanner) / show Runnable m_2(Activity,AdHolder,String,TapsellNativeBanner) / AdHolder ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import app.adnetwork.ZoneState;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

public class f_2 extends ZoneState {
    public f_2(String zoneLocalId) {
        super(zoneLocalId);
    }

    public TapsellNativeBanner c;
}
