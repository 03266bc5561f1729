/*
 * Runs one of two deferred actions by type. Type 0 forwards to a static helper. Other values
 * restore the spin-wheel screen after a spin. That means refreshing the token and blit counters,
 * hiding the overlay and winning-token layout, re-enabling back navigation, choosing a status
 * text, and swapping the spin button for the two reward buttons.
 */
package app.dispatch;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.adivery.sdk.Adivery;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.SpinWheelActivity;
import com.galritec.chatomat.app.App;

import app.util.AppUtils;

/**
 * Runnable that runs one of two deferred actions, chosen by {@code type}; the second one
 * restores the spin-wheel screen after a spin.
 */
public final class SpinWheelAnimationTask implements Runnable {
    public final int type;
    public final Object target;

    public SpinWheelAnimationTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.n0_2.a((com.adivery.sdk.n0_2) this.target); break;
            // Every non-zero type treats the target as the spin animation listener and works on
            // its owning activity.
            default: SpinWheelActivity.SpinAnimationListener listener = (SpinWheelActivity.SpinAnimationListener) this.target;
                // Counters are refreshed from the values held on App after the spin.
                AppUtils.setCappedText(listener.owner.tokenCountTv, App.tokenCount);
                AppUtils.setCappedText(listener.owner.blitCountTv, App.blitCount);
                listener.owner.floatBackgroundWindowFL.setVisibility(View.GONE);
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(listener.owner.getApplicationContext(), R.anim.fade_out);
                listener.owner.winningTokenLayout.setVisibility(View.GONE);
                listener.owner.winningTokenLayout.startAnimation(fadeOutAnimation);
                // Clearing the spinning flag and making back clickable again lets the user leave
                // the screen once the spin is over.
                listener.owner.inSpinning = false;
                listener.owner.backButtonIv.setClickable(true);

                // Cool-down wins over every other status. The ad check applies only when
                // whichRewardedAdToLoad is 1.
                if (listener.owner.isCoolDown) {
                    // check for cool-down period
                    listener.owner.spinStatusTv.setText(R.string.wait_for_cool_down);
                } else if (listener.owner.whichRewardedAdToLoad == 1 && !Adivery.isLoaded("YOUR_ADIVERY_PLACEMENT_ID")) {
                    // the Adivery rewarded ad is not loaded
                    listener.owner.spinStatusTv.setText(R.string.watch_video_to_spin);
                } else {
                    // Used when there is no cool-down and either another rewarded ad source is
                    // selected or the Adivery ad is loaded. For example, whichRewardedAdToLoad 2
                    // always shows prepare_spin.
                    listener.owner.spinStatusTv.setText(R.string.prepare_spin);
                }

                // The two reward buttons fade in while the spin button is hidden, so a new spin
                // starts from one of them.
                AppUtils.showWithFadeIn(listener.owner.getApplicationContext(), listener.owner.showAddVideoBtn);
                AppUtils.showWithFadeIn(listener.owner.getApplicationContext(), listener.owner.spinWithBlitBtn);
                listener.owner.spinWheelBtn.setVisibility(View.GONE);
                break;
        }
    }
}
