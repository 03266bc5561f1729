/*
 * Stand-in for the Facebook Audience Network SDK (not served): Facebook SDK (GDPR mgr only)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void setApplicationId(String p0) {}

    public static void sdkInitialize(Context p0) {}

    public static void setAutoLogAppEventsEnabled(boolean p0) {}
}
