package app.dispatch;

import android.net.Uri;

import com.adivery.sdk.u2_2;
import com.adivery.sdk.w2_2;
import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

/**
 * Holds no state and implements three callback interfaces (a fourth, Material's TextInputLayout
 * length counter, has no countLength method here to implement). Each method forwards to a static helper, so one
 * instance can serve any of them.
 */
public final class ExtractorProvider implements u2_2, w2_2, com.applovin.exoplayer2.e.l_2 {
    @Override
    public final Object a(Object obj) {
        return com.adivery.sdk.n_2.a((Throwable) obj);
    }

    @Override
    public final h_2[] a(Uri uri, Map map) {
        return com.applovin.exoplayer2.e.c0_2.a(this, uri, map);
    }

    @Override
    public final h_2[] createExtractors() {
        return com.applovin.exoplayer2.e.i.a_2.b();
    }

    @Override
    public final Object get() {
        return com.adivery.sdk.w1_2.l();
    }
}
