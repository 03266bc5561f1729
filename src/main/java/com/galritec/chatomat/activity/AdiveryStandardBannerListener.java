package com.galritec.chatomat.activity;

import android.util.Log;

import com.adivery.sdk.AdiveryBannerAdListener;

/**
 * Listener of the Adivery 320x50 banner in the private chat. The banner view shows the ad itself, so
 * only a failed load is noted in the log.
 */
public final class AdiveryStandardBannerListener extends AdiveryBannerAdListener {

    @Override
    public void onError(String reason) {
        Log.w("AdiveryBanner", "banner failed: " + reason);
    }
}
