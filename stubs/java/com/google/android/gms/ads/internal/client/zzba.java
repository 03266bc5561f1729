/*
 * Stand-in for Google Mobile Ads (internals) (not served): Google Mobile Ads SDK mediation/internal classes; used only by orphan app/ads/adapter/* and ads/internal/*
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.google.android.gms.ads.internal.client;

public class zzba {
    public static zzba zzc() {
        return null;
    }

    public Object get(Object p0) {
        return null;
    }
}
