/*
 * Stand-in for the Mintegral SDK (not served): Mintegral SDK (GDPR mgr; ImageLoadRunnable kind 1 init; FriendUpdateRunnable default; AppToastUtils.logMessage -> x_2.a(tag,msg) logger)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.mbridge.msdk;

import android.app.Application;
import android.content.Context;
import java.util.Map;
import sdk.MBridgeInitListener;

public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String p0, String p1) {
        return null;
    }

    public void init(Map<String, String> p0, Application p1, MBridgeInitListener p2) {}

    public void setConsentStatus(Context p0, int p1) {}
}
