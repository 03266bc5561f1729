package com.galritec.chatomat.activity;

// runs one of several tasks, chosen by selector
public final class RunnableDispatcher implements Runnable {
    public final int selector;
    public final Object target;

    public RunnableDispatcher(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target's runtime type must match the selector: 0 is MainActivity, 1 is g_2, and
        // anything else is ShowParameter. A mismatch throws ClassCastException when run()
        // executes.
        switch (selector) {
            case 0:
                MainActivity.showAnotherSocketDialog((MainActivity) target);
                return;
            case 1: {
                // Was Material 1.8's SearchViewAnimationHelper starting its show animation with a
                // listener; material 1.4.0 (the served version this build can use) has no such class.
                throw new IllegalArgumentException("selector " + selector);
            }
            default: {
                ir.tapsell.plus.model.show.ShowParameter target = (ir.tapsell.plus.model.show.ShowParameter) this.target;
                // The ad model is built from the local and remote zone ids of the same
                // ShowParameter.
                target.getAdShowListener().onClosed(new ir.tapsell.plus.model.TapsellPlusAdModel(target.getZoneLocalId(), target.getZoneId()));
            }
        }
    }
}
