/*
 * Stand-in for Google Mobile Ads (internals) (not served): Google Mobile Ads SDK mediation/internal classes; used only by orphan app/ads/adapter/* and ads/internal/*
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads.mediation;

import android.view.View;
import java.util.Map;

public class UnifiedNativeAdMapper {
    public void setOverrideImpressionRecording(boolean p0) {}

    public void setOverrideClickHandling(boolean p0) {}

    public void trackViews(View p0, Map<String, View> p1, Map<String, View> p2) {}

    public void setHeadline(Object p0) {}

    public void setImages(Object p0) {}

    public void setBody(Object p0) {}

    public void setIcon(Object p0) {}

    public void setCallToAction(Object p0) {}

    public void setAdvertiser(Object p0) {}

    public void setStarRating(Object p0) {}

    public void setStore(Object p0) {}

    public void setPrice(Object p0) {}

    public void zzd(Object p0) {}

    public void zze(Object p0) {}
}
