/*
 * Stand-in for the Adivery ad SDK (com.adivery.sdk, not served): the global listener the app's screens
 * extend for rewarded ads.
 */
package com.adivery.sdk;

public abstract class AdiveryListener {
    public void onRewardedAdLoaded(String placementId) {
    }

    public void onRewardedAdShown(String placementId) {
    }

    public void onRewardedAdClosed(String placementId, boolean isRewarded) {
    }

    public void log(String placementId, String message) {
    }
}
