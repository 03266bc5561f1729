/*
 * Maps consent to Vungle's opted-in or opted-out status and passes the fixed string "1.0.0" as the
 * consent message version. It then notifies the base class.
 */
package app.gdpr;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.AdLogger2;

import com.vungle.warren.Vungle;

import consent.GdprManager;

import ir.tapsell.plus.s_2;

public final class VungleGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        return null;
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        // If the s_2.c check on the Vungle callback class fails, a warning is logged and
        // everything after it is skipped.
        if (!s_2.c("com.vungle.warren.InitCallback")) {
            AdLogger2.warn("VungleGdprManager", "vungle imp error");
            return;
        }
        Vungle.updateConsentStatus(granted ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
        notifyConsent(granted);
    }
}
