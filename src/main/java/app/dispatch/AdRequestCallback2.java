/*
 * Stores a context, zone id, placement, loader and request code so that a later call to a(...) can
 * hand all five, plus its own argument, to the static com.adivery.sdk.a0_2.a.
 */
package app.dispatch;

import android.content.Context;

import com.adivery.sdk.u2_2;

public final class AdRequestCallback2 implements u2_2 {
    public final Context context;
    public final String zoneId;
    public final String placement;
    public final com.adivery.sdk.n_2 loader;
    public final int requestCode;

    public AdRequestCallback2(Context context, com.adivery.sdk.n_2 loader, String zoneId, String placement, int requestCode) {
        this.context = context;
        this.zoneId = zoneId;
        this.placement = placement;
        this.loader = loader;
        this.requestCode = requestCode;
    }

    @Override
    public final Object a(Object arg) {
        // The argument is cast to Void, so null passes through and any other non-null object
        // throws ClassCastException.
        return com.adivery.sdk.a0_2.a(context, zoneId, placement, loader, requestCode, (Void) arg);
    }
}
