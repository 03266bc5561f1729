/*
 * Runs one of two stop actions by selector. Selector 0 hides the main screen's waiting layout, and
 * any other value calls stop on the object held in the target's a field.
 */
package com.galritec.chatomat.activity;

import io.sentry.android.core.d_2;

public final class StopRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public StopRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                MainActivity.hideWaitingLayout((MainActivity) target);
                return;
            default:
                ((d_2) target).a.stop();
        }
    }
}
