/*
 * Forwards a swipe-to-refresh gesture to PrivateActivityFragment.onSwipeRefreshTriggered, or an
 * invoke call to a_2.h, using the single stored object.
 */
package com.applovin.exoplayer2.a;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.exoplayer2.l.p_2;
import com.galritec.chatomat.fragment.PrivateActivityFragment;

public final class y0_2 implements p_2.a_2, SwipeRefreshLayout.OnRefreshListener {
    public final Object c;

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        PrivateActivityFragment.onSwipeRefreshTriggered((PrivateActivityFragment) this.c);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.h((b_2.a_2) this.c, (b_2) obj);
    }

    public y0_2(Object obj) {
        this.c = obj;
    }
}
