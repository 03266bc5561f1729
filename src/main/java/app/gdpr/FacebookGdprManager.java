/*
 * Applies consent to the Facebook SDK by setting the configured app id, initializing the SDK and
 * turning automatic app-event logging on or off to match the consent. getOptions returns null.
 */
package app.gdpr;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.AdLogger2;

import com.facebook.FacebookSdk;

import consent.GdprManager;

import ir.tapsell.plus.s_2;

import config.ConfigHolder;

public final class FacebookGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        return null;
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        if (!s_2.c("com.facebook.ads.AudienceNetworkAds") || !s_2.c("com.facebook.FacebookSdk")) {
            AdLogger2.warn("FacebookGdprManager", "facebook imp error");
            return;
        }
        String facebookId = ConfigHolder.getInstance().config.facebookId;
        // When s_2.d does not return false for the configured id, nothing else happens: no SDK
        // call, no warning and no notifyConsent.
        if (!s_2.d(facebookId)) {
            FacebookSdk.setApplicationId(facebookId);
            FacebookSdk.sdkInitialize(context);
            FacebookSdk.setAutoLogAppEventsEnabled(granted);
            notifyConsent(granted);
        }
    }
}
