/*
 * Reads one byte at a time for a file-stream wrapper, or forwards a callback to a_2.c, depending
 * on which interface the instance is used through.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

import io.sentry.instrumentation.file.f_2;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public final class n0_2 implements p_2.a_2, io.sentry.instrumentation.file.a_2.a_3 {
    public final Object c;
    public final Serializable d;

    @Override // io.sentry.instrumentation.file.a_2.a_3
    public final Object call() throws IOException {
        f_2 stream = (f_2) this.c;
        // read() returns a byte value from 0 to 255, or -1 at end of stream.
        int read = stream.c.read();
        ((AtomicInteger) this.d).set(read);
        // The byte itself travels through the AtomicInteger and the return value only flags
        // success: reading 65 stores 65 and returns 1, while end of stream stores -1 and returns
        // 0.
        return Integer.valueOf(read != -1 ? 1 : 0);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.c((b_2.a_2) this.c, (String) this.d, (b_2) obj);
    }

    public n0_2(Object obj, Serializable serializable) {
        this.c = obj;
        this.d = serializable;
    }
}
