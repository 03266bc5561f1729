/*
 * Serves either as a callback that forwards to a_2.g0 or as a supplier that reads a number through
 * three readers tried in turn. The fields are interpreted according to the interface the instance
 * is called through.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.l.p_2;

import monitoring.ObjectParser;
import monitoring.ValueReader;

import support.Producer;

public final class n_2 implements p_2.a_2, ObjectParser.ValueSupplier, Producer {
    public final Object c;
    public final Object d;

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public void invoke(Object obj) {
        a_2.g0((b_2.a_2) this.c, (ak) this.d, (b_2) obj);
    }

    @Override // monitoring.ObjectParser.ValueSupplier, support.Producer
    public Object get() {
        ObjectParser parser = (ObjectParser) this.c;
        ValueReader reader = (ValueReader) this.d;
        // Throws NullPointerException early if no parser was stored; the parser is not used
        // otherwise.
        parser.getClass();
        try {
            return reader.readNumber();
        } catch (Exception unused) {
            // Any exception from readNumber moves on to readNumberFallback, and any failure there
            // moves on to readNumberLastResort. An exception from that last call propagates to the
            // caller.
            try {
                return reader.readNumberFallback();
            } catch (Exception unused2) {
                return reader.readNumberLastResort();
            }
        }
    }

    public n_2(Object obj, Object obj2) {
        this.c = obj;
        this.d = obj2;
    }
}
