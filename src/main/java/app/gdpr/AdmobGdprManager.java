/*
 * Builds AdMob ad requests that reflect the stored consent value. applyConsent only reports the
 * choice to the base class and makes no AdMob SDK call.
 */
package app.gdpr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import logging.AdLogger2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import consent.GdprManager;

import ir.tapsell.plus.s_2;

public final class AdmobGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        Bundle bundle = new Bundle();
        // request non-personalized ads when consent was refused
        if (TextUtils.equals(this.consent, "0")) {
            bundle.putString("npa", "1");
        }
        // A new request is built on each call, so it reflects the consent value at that moment.
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        if (!s_2.c("com.google.android.gms.ads.MobileAds")) {
            AdLogger2.warn("AdmobGdprManager", "admob imp error");
        } else {
            notifyConsent(granted);
        }
    }
}
