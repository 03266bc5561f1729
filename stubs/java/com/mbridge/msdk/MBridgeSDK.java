/*
 * Stand-in for the Mintegral SDK (not served): Mintegral SDK (GDPR mgr; ImageLoadRunnable kind 1 init; FriendUpdateRunnable default; AppToastUtils.logMessage -> x_2.a(tag,msg) logger)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.mbridge.msdk;

import android.app.Application;
import java.util.Map;

public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String p0, String p1) {
        return null;
    }

    public void setConsentStatus(Application p0, int p1) {}
}
