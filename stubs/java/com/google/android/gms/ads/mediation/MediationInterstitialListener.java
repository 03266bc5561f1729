/*
 * Stand-in for Google Mobile Ads (internals) (not served): Google Mobile Ads SDK mediation/internal classes; used only by orphan app/ads/adapter/* and ads/internal/*
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;

public class MediationInterstitialListener {
    public void onAdClosed(AbstractAdViewAdapter p0) {}

    public void onAdOpened(AbstractAdViewAdapter p0) {}

    public void onAdFailedToLoad(AbstractAdViewAdapter p0, LoadAdError p1) {}

    public void onAdLoaded(AbstractAdViewAdapter p0) {}
}
