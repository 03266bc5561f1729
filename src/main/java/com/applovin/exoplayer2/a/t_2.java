package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

import event.EventTarget;

import scheduling.UploadScheduler;

import sync.Guard;

public final class t_2 implements p_2.a_2, Guard.Block {
    public final Object c;
    public final Object d;

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.E((b_2.a_2) this.c, (String) this.d, (b_2) obj);
    }

    @Override // sync.Guard.Block
    public final Object execute() {
        UploadScheduler scheduler = (UploadScheduler) this.c;
        EventTarget target = (EventTarget) this.d;
        // Returns the store's load result for the target; c must be an UploadScheduler on this
        // path.
        return scheduler.store.load(target);
    }

    public t_2(Object obj, Object obj2) {
        this.c = obj;
        this.d = obj2;
    }
}
