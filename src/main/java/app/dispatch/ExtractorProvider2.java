/*
 * Stateless provider answering three interfaces by forwarding each to a static call. The
 * Uri-and-map variant also passes this instance along with its arguments.
 */
package app.dispatch;

import android.net.Uri;

import com.adivery.sdk.w2_2;
import com.adivery.sdk.x1_2;
import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

public final class ExtractorProvider2 implements w2_2, com.applovin.exoplayer2.e.l_2 {
    @Override
    public final h_2[] a(Uri uri, Map map) {
        return com.applovin.exoplayer2.e.c0_2.a(this, uri, map);
    }

    @Override
    public final h_2[] createExtractors() {
        return com.applovin.exoplayer2.e.i.w_2.b();
    }

    @Override
    public final Object get() {
        return x1_2.l();
    }
}
