/*
 * Stand-in for Google Mobile Ads (not served): AdMob public API used only by TapsellPlus AdMob adapter (admob/*), GMA mediation glue (app/ads/adapter) and GDPR mgr
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError p0) {}

    public void onAdLoaded(InterstitialAd p0) {}
}
