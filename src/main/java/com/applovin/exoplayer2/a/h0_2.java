/*
 * Keeps a callback and a second value, and when invoke receives an object it casts all three and
 * hands them to a_2.u in that order.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.p_2;

public final class h0_2 implements p_2.a_2 {
    public final Object c;
    public final Object d;

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.u((b_2.a_2) this.c, (an.a_2) this.d, (b_2) obj);
    }

    /**
     * The second argument is stored untyped and only cast to an.a_2 inside invoke, so a wrong type
     * fails on first invocation instead of here.
     */
    public h0_2(b_2.a_2 callback, Object obj) {
        this.c = callback;
        this.d = obj;
    }
}
