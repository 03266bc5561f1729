/*
 * Runs one of two deferred actions, chosen by type. The non-zero branch reads the advertising info
 * for a Context. When an advertising id is present, it stores that id and the limit-ad-tracking
 * flag through the i_2 singleton. Failures are logged and never escape run.
 */
package app.dispatch;

import android.content.Context;

import advertising.AdvertisingInfoReader;

import ir.tapsell.sdk.i_2;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo;

import logging.SdkLogger;

/**
 * Runnable that runs one of two deferred actions, chosen by {@code type}; the second one
 * reads the advertising id and stores it.
 */
public final class AdvertisingIdFetcher implements Runnable {
    public final int type;
    public final Object context;

    /**
     * Takes the target first and the type second, the opposite order from the three-argument
     * runnables in this package.
     */
    public AdvertisingIdFetcher(Object context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.q0_2.d((com.adivery.sdk.q0_2) this.context); break;
            default: { Context context = (Context) this.context;
                try {
                    AdInfo adInfo = AdvertisingInfoReader.readAdvertisingInfo(context);
                    // With no advertising id, nothing is stored, not even the limit-ad-tracking
                    // flag.
                    if (adInfo.getAdvertisingId() != null) {
                        i_2 instance = i_2.e();
                        String advertisingId = adInfo.getAdvertisingId();
                        // Called with the context on the singleton before the id is stored on it.
                        instance.d(context);
                        instance.c("advertising-client-id", advertisingId);
                        i_2.e().b(context, "limit-ad-tracking-enabled", adInfo.getLimitAdTrackingEnabled());
                    }
                } catch (Exception e) {
                    // Any exception, including one from reading the info, is only logged, so the
                    // runnable finishes normally.
                    SdkLogger.logError("AdvIdProvider", e.getMessage());
                } break; }
        }
    }
}
