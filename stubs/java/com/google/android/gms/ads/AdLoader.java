/*
 * Stand-in for Google Mobile Ads (not served): AdMob public API used only by TapsellPlus AdMob adapter (admob/*), GMA mediation glue (app/ads/adapter) and GDPR mgr
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads;

import admob.NativeAdListener;
import admob.NativeAdLoadedListener;
import android.app.Activity;

public class AdLoader {
    public static class Builder {
        public Builder(Activity p0, String p1) {
        }

        public void forNativeAd(NativeAdLoadedListener p0) {}

        public Object withAdListener(NativeAdListener p0) {
            return null;
        }
    }
}
