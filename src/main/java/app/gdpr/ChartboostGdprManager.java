/*
 * Records consent with Chartboost as behavioral data use when granted and non-behavioral when
 * refused, then notifies the base class. getOptions returns null.
 */
package app.gdpr;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.AdLogger2;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;

import consent.GdprManager;

import ir.tapsell.plus.s_2;

public final class ChartboostGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        return null;
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        // Both s_2.c checks must pass, one on the Google advertising ID client and one on
        // Chartboost. If either fails, a warning is logged and the method stops.
        if (!s_2.c("com.google.android.gms.ads.identifier.AdvertisingIdClient") || !s_2.c("com.chartboost.sdk.Chartboost")) {
            AdLogger2.warn("CharboostGdprManager", "chartboost imp error");
            return;
        }
        Chartboost.addDataUseConsent(context, new GDPR(granted ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
        notifyConsent(granted);
    }
}
