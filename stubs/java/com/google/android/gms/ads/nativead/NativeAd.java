/*
 * Stand-in for Google Mobile Ads (not served): AdMob public API used only by TapsellPlus AdMob adapter (admob/*), GMA mediation glue (app/ads/adapter) and GDPR mgr
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads.nativead;

public interface NativeAd {
    default void destroy() {}

    public static interface OnNativeAdLoadedListener {
        default void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd p0) {}
    }
}
