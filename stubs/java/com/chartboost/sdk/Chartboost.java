/*
 * Stand-in for the Chartboost SDK (not served): Chartboost SDK API (TapsellPlus Chartboost adapter + GDPR mgr)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.chartboost.sdk;

import ads.chartboost.InterstitialDelegate;
import ads.chartboost.RewardedDelegate;
import android.content.Context;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Privacy.model.GDPR;

public class Chartboost {
    public static void startWithAppId(Context p0, String p1, String p2) {}

    public static Object getDelegate() {
        return null;
    }

    public static void setDelegate(InterstitialDelegate p0) {}

    public static void setDelegate(RewardedDelegate p0) {}

    public static void showInterstitial(Object p0) {}

    public static void cacheInterstitial(String p0) {}

    public static boolean hasInterstitial(Object p0) {
        return false;
    }

    public static void showRewardedVideo(Object p0) {}

    public static void cacheRewardedVideo(String p0) {}

    public static boolean hasRewardedVideo(Object p0) {
        return false;
    }

    public static void setLoggingLevel(CBLogging.Level p0) {}

    public static void addDataUseConsent(Context p0, GDPR p1) {}
}
