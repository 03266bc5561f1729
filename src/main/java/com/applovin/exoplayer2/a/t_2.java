/*
 * Wraps either a callback forwarded to a_2.E or a load of stored events for one TransportContext
 * that runs as a guarded critical section.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

import com.google.android.datatransport.runtime.TransportContext;

import scheduling.UploadScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class t_2 implements p_2.a_2, SynchronizationGuard.CriticalSection {
    public final Object c;
    public final Object d;

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.E((b_2.a_2) this.c, (String) this.d, (b_2) obj);
    }

    @Override // SynchronizationGuard.CriticalSection
    public final Object execute() {
        UploadScheduler scheduler = (UploadScheduler) this.c;
        TransportContext target = (TransportContext) this.d;
        // The loaded result goes back unchanged as the critical section's value.
        return scheduler.store.load(target);
    }

    public t_2(Object obj, Object obj2) {
        this.c = obj;
        this.d = obj2;
    }
}
