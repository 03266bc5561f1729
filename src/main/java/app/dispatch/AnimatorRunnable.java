package app.dispatch;

import android.animation.AnimatorSet;
import android.view.View;

import com.google.android.material.search.g_2;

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
        switch (this.kind) {
            case 0:
                com.adivery.sdk.p0_2.a((com.adivery.sdk.p0_2) this.target);
                return;
            case 1:
                g_2 searchView = (g_2) this.target;
                View edgeToEdgeView = searchView.c;
                // Shifts the view down by its full height so the animation starts below it; a
                // height of 0 before layout gives no shift.
                edgeToEdgeView.setTranslationY(edgeToEdgeView.getHeight());
                AnimatorSet animatorSet = searchView.g(true);
                // The listener is attached before start so it receives every animation event.
                animatorSet.addListener(new com.google.android.material.search.e_2(searchView));
                animatorSet.start();
                return;
            default:
                // Any kind above 1 treats target as a ShowParameter and reports a reward to its
                // listener.
                ShowParameter parameter = (ShowParameter) this.target;
                TapsellPlusAdModel adModel = new TapsellPlusAdModel(parameter.getZoneLocalId(), parameter.getZoneId());
                parameter.getAdShowListener().onRewarded(adModel);
        }
    }
}
