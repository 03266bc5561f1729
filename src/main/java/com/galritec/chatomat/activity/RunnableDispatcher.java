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
        // The target's runtime type must match the selector: 0 is MainActivity, 1 is SearchView, and
        // anything else is ShowParameter. A mismatch throws ClassCastException when run()
        // executes.
        switch (selector) {
            case 0:
                MainActivity.showAnotherSocketDialog((MainActivity) target);
                return;
            case 1: {
                // SearchViewAnimationHelper (g_2) is package-private; SearchView.show() runs this same
                // expand animation (when set up with a SearchBar).
                ((com.google.android.material.search.SearchView) this.target).show();
                return;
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
