/*
 * Groups three stateless callbacks on one class: an animation-update hook that copies the
 * animator's current value onto a view's alpha, and two interface methods that each forward to a
 * static call.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import com.adivery.sdk.w2_2;
import com.applovin.exoplayer2.g_2;

public final class AnimatorBundleProvider implements w2_2, g_2.a_2 {
    // Was Material's MultiViewUpdateListener.Listener method; that interface is package-private.
    public final void onAnimationUpdate(ValueAnimator animation, View view) {
        // The cast assumes the animator produces floats, as one built with
        // ValueAnimator.ofFloat(0f, 1f) does; an int animator would throw ClassCastException here.
        view.setAlpha((Float) animation.getAnimatedValue());
    }

    @Override
    public final g_2 fromBundle(Bundle bundle) {
        return com.applovin.exoplayer2.j.c_2.e_2.b(bundle);
    }

    @Override
    public final Object get() {
        return com.adivery.sdk.v1_2.l();
    }
}
