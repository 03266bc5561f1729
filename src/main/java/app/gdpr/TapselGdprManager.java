/*
 * Forwards the consent flag and context directly to Tapsell's GDPR setting, then notifies the base
 * class. getOptions returns null.
 */
package app.gdpr;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.AdLogger2;

import consent.GdprManager;

import ir.tapsell.plus.s_2;
import ir.tapsell.sdk.Tapsell;

public final class TapselGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        return null;
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        // If the s_2.c check on the Tapsell class fails, a warning is logged and both calls are
        // skipped.
        if (!s_2.c("ir.tapsell.sdk.Tapsell")) {
            AdLogger2.warn("TapselGdprManager", "tapsell imp error");
            return;
        }
        Tapsell.setGDPRConsent(granted, context);
        notifyConsent(granted);
    }
}
