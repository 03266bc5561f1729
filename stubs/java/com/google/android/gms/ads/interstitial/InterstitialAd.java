/*
 * Stand-in for Google Mobile Ads (not served): AdMob public API used only by TapsellPlus AdMob adapter (admob/*), GMA mediation glue (app/ads/adapter) and GDPR mgr
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads.interstitial;

import app.ads.adapter.FullScreenListener;

public class InterstitialAd {
    public void setFullScreenContentCallback(FullScreenListener p0) {}

    public void show(Object p0) {}
}
