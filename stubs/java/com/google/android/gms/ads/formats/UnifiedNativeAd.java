/*
 * Stand-in for Google Mobile Ads (internals) (not served): Google Mobile Ads SDK mediation/internal classes; used only by orphan app/ads/adapter/* and ads/internal/*
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public Object getHeadline() {
        return null;
    }

    public Object getImages() {
        return null;
    }

    public Object getBody() {
        return null;
    }

    public Object getIcon() {
        return null;
    }

    public Object getCallToAction() {
        return null;
    }

    public Object getAdvertiser() {
        return null;
    }

    public Object getStarRating() {
        return null;
    }

    public Object getStore() {
        return null;
    }

    public Object getPrice() {
        return null;
    }

    public Object zza() {
        return null;
    }

    public Object getVideoController() {
        return null;
    }
}
