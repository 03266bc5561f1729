package app.dispatch;

import com.adivery.sdk.AdiveryCallback;
import com.adivery.sdk.u2_2;
import com.applovin.exoplayer2.l.p_2;

/**
 * Holder for one captured object that forwards either interface's callback to a static helper.
 */
public final class AdiveryCallbackAdapter implements u2_2, p_2.a_2 {
    /**
     * The same field is cast to AdiveryCallback in a() and to another callback type in invoke().
     * Only the method matching the stored object's type may be called.
     */
    public final Object callback;

    public AdiveryCallbackAdapter(Object callback) {
        this.callback = callback;
    }

    @Override
    public final Object a(Object obj) {
        return com.adivery.sdk.f1_2.a_2.a((AdiveryCallback) this.callback, (Throwable) obj);
    }

    @Override
    public final void invoke(Object v) {
        com.applovin.exoplayer2.a.a_2.m((com.applovin.exoplayer2.a.b_2.a_2) this.callback, (com.applovin.exoplayer2.a.b_2) v);
    }
}
