/*
 * Adapts a single stored object to four callback interfaces, and only the one that matches the
 * stored type can be called without a ClassCastException. Scroll changes are passed with all five
 * arguments to ProfileFragment.handleScrollChange. Touch-exploration changes toggle a SearchBar
 * setting. invoke forwards to a_2.I. execute runs a StoreTask and returns its result as the
 * critical section's value.
 */
package com.applovin.exoplayer2.a;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.widget.NestedScrollView;

import com.applovin.exoplayer2.l.p_2;
import com.galritec.chatomat.fragment.ProfileFragment;
import com.google.android.material.search.SearchBar;

import persistence.StoreTask;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class r_2 implements p_2.a_2, NestedScrollView.OnScrollChangeListener, SynchronizationGuard.CriticalSection, AccessibilityManagerCompat.TouchExplorationStateChangeListener {
    public final Object c;

    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The old scroll values go along with the new ones, so the handler can work out direction
        // and distance.
        ProfileFragment.handleScrollChange((ProfileFragment) this.c, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    @Override // androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // SearchBar.a is SearchBar's private touch-exploration lambda; this is its body.
        ((SearchBar) this.c).setFocusableInTouchMode(enabled);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object obj) {
        a_2.I((b_2.a_2) this.c, (b_2) obj);
    }

    @Override // SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Whatever perform returns, including null, becomes the value of the guarded critical
        // section.
        return ((StoreTask) this.c).perform();
    }

    public r_2(Object obj) {
        this.c = obj;
    }
}
