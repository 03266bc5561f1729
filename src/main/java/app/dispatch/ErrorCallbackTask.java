/*
 * Delivers a message text to one of three receivers by type. Types 0 and 1 pass it to static
 * helpers with the payload. Other values treat the payload as AdRequestParameters and report the
 * text through its ad request callback's error method.
 */
package app.dispatch;

import ir.tapsell.plus.model.request.AdRequestParameters;

/**
 * Runnable that hands a message to one of several receivers, chosen by {@code type}.
 */
public final class ErrorCallbackTask implements Runnable {
    public final int type;
    public final String text;
    public final Object payload;

    public ErrorCallbackTask(int type, String text, Object payload) {
        this.type = type;
        this.text = text;
        this.payload = payload;
    }

    /**
     * Shortcut for type 0 that fixes the payload type to the one that branch casts to.
     */
    public ErrorCallbackTask(String text, com.adivery.sdk.f0_2 payload) {
        this.type = 0;
        this.text = text;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.f0_2.a(this.text, (com.adivery.sdk.f0_2) this.payload); break;
            case 1: com.adivery.sdk.p0_2.a((com.adivery.sdk.p0_2) this.payload, this.text); break;
            // Any type above 1 reports the text as the ad request error.
            default: ((AdRequestParameters) this.payload).getAdRequestCallback().error(this.text); break;
        }
    }
}
