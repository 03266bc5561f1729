/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.internal.client.zza, not served): the ad
 * click listener that AdListener implements.
 */
package com.google.android.gms.ads.internal.client;

public interface zza {
    void onAdClicked();
}
