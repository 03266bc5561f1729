/*
 * Stand-in for the Mintegral SDK (not served): Mintegral SDK (GDPR mgr; ImageLoadRunnable kind 1 init; FriendUpdateRunnable default; AppToastUtils.logMessage -> x_2.a(tag,msg) logger)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.mbridge.msdk.out;

import android.app.Activity;

public class MBRewardVideoHandler {
    public MBRewardVideoHandler(Activity p0, String p1, String p2) {
    }

    public void setRewardVideoListener(Object p0) {}

    public void load() {}
}
