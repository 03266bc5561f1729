/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): the banner ad listener.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.zza;

public abstract class AdListener implements zza {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
