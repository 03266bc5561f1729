/*
 * Adapts one stored object to two callbacks. A Play tasks completion goes to
 * MainActivity.storeReviewInfo, and invoke goes to a_2.P.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;
import com.galritec.chatomat.activity.MainActivity;
import com.google.android.play.core.review.ReviewInfo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class q0_2 implements p_2.a_2, OnCompleteListener {
    public final Object c;

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.P((b_2.a_2) this.c, (b_2) obj);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // The same field is cast to a ReviewInfo array here but to b_2.a_2 in invoke, so calling
        // the interface that does not match the constructor argument throws ClassCastException.
        MainActivity.storeReviewInfo((ReviewInfo[]) this.c, task);
    }

    public q0_2(Object obj) {
        this.c = obj;
    }
}
