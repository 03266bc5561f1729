/*
 * Forwards GDPR consent to AppLovin's privacy settings and then notifies the base class.
 * getOptions supplies nothing and returns null.
 */
package app.gdpr;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.AdLogger2;

import com.applovin.sdk.AppLovinPrivacySettings;

import consent.GdprManager;

import ir.tapsell.plus.s_2;

public final class AppLovinGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        return null;
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        // When the s_2.c check on the settings class fails, the method returns after the warning
        // and leaves AppLovin untouched.
        if (!s_2.c("com.applovin.sdk.AppLovinSdkSettings")) {
            AdLogger2.warn("AppLovinGdprManager", "applovin imp error");
            return;
        }
        AppLovinPrivacySettings.setHasUserConsent(granted, context);
        notifyConsent(granted);
    }
}
