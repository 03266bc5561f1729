/*
 * Stand-in for the AdColony SDK (not served): AdColony SDK facade
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adcolony.sdk;

import adcolonyapi.AppOptions;
import ads.adcolony.AdColonyStandardBannerListener;
import adsize.BannerAdSize;
import android.app.Activity;
import com.applovin.exoplayer2.binding.n_2;
import com.applovin.exoplayer2.ui.f_2;

public class AdColony {
    public static Object getAppOptions() {
        return null;
    }

    public static void configure(Activity p0, AppOptions p1, String p2, String p3) {}

    public static Object requestInterstitial(String p0, Object p1) {
        return null;
    }

    public static void requestAdView(String p0, AdColonyStandardBannerListener p1, BannerAdSize p2) {}

    public static void setRewardListener(n_2 p0) {}

    public static void setAppOptions(e.f_2 p0) {}
}
