/*
 * Stand-in for the Mintegral SDK (not served): Mintegral SDK (GDPR mgr; ImageLoadRunnable kind 1 init; FriendUpdateRunnable default; AppToastUtils.logMessage -> x_2.a(tag,msg) logger)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.mbridge.msdk.foundation.tools;

public class x_2 {
    public static void a(String p0, String p1) {}
}
