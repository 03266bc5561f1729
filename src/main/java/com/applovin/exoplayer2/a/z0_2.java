/*
 * Keeps a callback and a Serializable, and invoke casts the latter to Exception and passes all
 * three values to a_2.o.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

import java.io.Serializable;

public final class z0_2 implements p_2.a_2 {
    public final Object c;
    public final Serializable d;

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.o((b_2.a_2) this.c, (Exception) this.d, (b_2) obj);
    }

    public z0_2(b_2.a_2 callback, Serializable serializable) {
        this.c = callback;
        this.d = serializable;
    }
}
