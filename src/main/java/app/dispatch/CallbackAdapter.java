/*
 * Holds two objects captured at construction and forwards them, together with the callback's own
 * argument, to a static handler. Which handler runs depends on which of the two interfaces the
 * caller invokes.
 */
package app.dispatch;

import android.content.Context;

import com.adivery.sdk.h1_2;
import com.adivery.sdk.t2_2;
import com.applovin.exoplayer2.l.p_2;

public final class CallbackAdapter implements t2_2, p_2.a_2 {
    public final Object owner;
    public final Object target;

    public CallbackAdapter(Object object1, Object object2) {
        this.owner = object1;
        this.target = object2;
    }

    @Override
    public final void a(Object interstitialAd) {
        // owner must be castable to the first parameter type and target to Context; a wrong
        // pairing fails only when the callback fires.
        h1_2.c.a((com.adivery.sdk.p_2) this.owner, (Context) this.target, (com.adivery.sdk.f1_2) interstitialAd);
    }

    @Override
    public final void invoke(Object param) {
        com.applovin.exoplayer2.a.a_2.j0((com.applovin.exoplayer2.a.b_2.a_2) this.owner,
                (com.applovin.exoplayer2.c.e_2) this.target, (com.applovin.exoplayer2.a.b_2) param);
    }
}
