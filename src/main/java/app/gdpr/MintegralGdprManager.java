/*
 * Passes consent to the Mintegral SDK as status 1 for granted and 0 for refused, then notifies the
 * base class. getOptions returns null.
 */
package app.gdpr;

import android.content.Context;

import androidx.annotation.Nullable;

import logging.AdLogger2;

import com.mbridge.msdk.out.MBridgeSDKFactory;

import consent.GdprManager;

import ir.tapsell.plus.s_2;

public final class MintegralGdprManager extends GdprManager {
    @Override
    public final Object getOptions() {
        return null;
    }

    @Override
    public final void applyConsent(@Nullable Context context, boolean granted) {
        if (!s_2.c("com.mbridge.msdk.MBridgeSDK")) {
            AdLogger2.warn("MintegralGdprManager", "mintegral imp error");
            return;
        }
        // The application context is taken from the argument, so context must be non-null on this
        // path.
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context.getApplicationContext(), granted ? 1 : 0);
        notifyConsent(granted);
    }
}
