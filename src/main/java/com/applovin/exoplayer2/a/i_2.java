/*
 * Holds two untyped objects that serve two unrelated callbacks, and which casts succeed depends on
 * the constructor arguments. invoke forwards to a_2.d0. run binds the stored Transaction to a
 * Scope only when the scope has none yet. Otherwise it leaves the existing one in place and logs a
 * DEBUG message through the listener's logger. Both paths run while holding the scope's lock.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

import io.sentry.android.core.internal.gestures.c_2;

import monitoring.LogLevel;
import monitoring.Scope;
import monitoring.ScopeCallback;
import monitoring.Transaction;

public final class i_2 implements p_2.a_2, ScopeCallback {
    public final Object c;
    public final Object d;

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.d0((b_2.a_2) this.c, (com.applovin.exoplayer2.g.a_2) this.d, (b_2) obj);
    }

    @Override // monitoring.ScopeCallback
    public final void run(Scope scope) {
        c_2 listener = (c_2) this.c;
        Transaction transaction = (Transaction) this.d;
        // getClass() throws NullPointerException for a null listener before the scope lock is
        // taken.
        listener.getClass();
        synchronized (scope.lock) {
            if (scope.transaction == null) {
                // Java monitors are reentrant, so taking the same lock again on this thread does
                // not block.
                synchronized (scope.lock) {
                    scope.transaction = transaction;
                }
                return;
            }
            listener.c.getLogger().log(LogLevel.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", transaction.getName());
        }
    }

    public i_2(Object obj, Object obj2) {
        this.c = obj;
        this.d = obj2;
    }
}
