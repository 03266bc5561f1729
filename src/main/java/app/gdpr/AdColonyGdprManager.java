/*
 * Pushes a user's GDPR consent choice into AdColony's app options and returns AdColony's current
 * app options from getOptions.
 */
package app.gdpr;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.AdLogger2;
import support.BundleUtils;

import com.adcolony.sdk.AdColony;

import consent.GdprManager;

import ir.tapsell.plus.s_2;

import java.util.Locale;

public final class AdColonyGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        return AdColony.getAppOptions();
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        // If the s_2.c check on the AdColony class name fails, only a warning is logged, and no
        // options are set or consent notified.
        if (!s_2.c("com.adcolony.sdk.AdColony")) {
            AdLogger2.warn("AdcolonyGdprManager", "adcolony imp error");
            return;
        }
        e.f_2 options = new e.f_2();
        // flag that GDPR applies, then pass the consent value
        String key = "GDPR".toLowerCase(Locale.ENGLISH) + "_required";
        BundleUtils.putBoolean(options.b, key, true);
        options.d(granted ? "1" : "0");
        AdColony.setAppOptions(options);
        notifyConsent(granted);
    }
}
