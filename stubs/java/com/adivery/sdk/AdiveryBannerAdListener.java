/*
 * Stand-in for the Adivery ad SDK (com.adivery.sdk, not served): the banner listener set on
 * AdiveryBannerAdView.
 */
package com.adivery.sdk;

public abstract class AdiveryBannerAdListener {
    public void onAdLoaded() {
    }

    public void onAdShown() {
    }

    public void onAdClicked() {
    }

    public void onError(String reason) {
    }
}
