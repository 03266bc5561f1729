/*
 * Stand-in for Google Mobile Ads (not served): AdMob public API used only by TapsellPlus AdMob adapter (admob/*), GMA mediation glue (app/ads/adapter) and GDPR mgr
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    public void loadAd(AdRequest p0) {}

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener p0) {
            return null;
        }

        public Builder withAdListener(AdListener p0) {
            return null;
        }

        public AdLoader build() {
            return null;
        }
    }
}
