/*
 * Runnable that picks one of three actions by the kind code fixed at construction, casting the
 * single target to whatever that action needs. A kind and target that don't match fail with
 * ClassCastException only when run, not when built.
 */
package app.dispatch;

import android.animation.AnimatorSet;
import android.view.View;

import com.google.android.material.search.SearchView;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.show.ShowParameter;

public final class AnimatorRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public AnimatorRunnable(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void run() {
        // Only kinds 0 and 1 are matched explicitly; every other value, not just 2, takes the
        // rewarded-ad branch.
        switch (this.kind) {
            case 0:
                com.adivery.sdk.p0_2.a((com.adivery.sdk.p0_2) this.target);
                return;
            case 1:
                // SearchViewAnimationHelper (g_2) is package-private; SearchView.show() runs this same
                // translate-in animation (root view shifted down by its height, then the translate set).
                ((SearchView) this.target).show();
                return;
            default:
                ShowParameter parameter = (ShowParameter) this.target;
                // The reward model is built from both zone ids carried by the show parameter, so
                // the listener is told which zone the reward belongs to.
                TapsellPlusAdModel adModel = new TapsellPlusAdModel(parameter.getZoneLocalId(), parameter.getZoneId());
                parameter.getAdShowListener().onRewarded(adModel);
        }
    }
}
