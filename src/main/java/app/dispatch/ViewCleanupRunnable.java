/*
 * Runnable with four actions by kind. Kinds 0 and 1 forward the target to static calls, kind 2
 * shows the chatroom's generic error toast, and any other kind destroys an AppLovin ad view.
 */
package app.dispatch;

import com.applovin.adview.AppLovinAdView;
import com.galritec.chatomat.activity.ChatroomActivity;

public final class ViewCleanupRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewCleanupRunnable(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void run() {
        // The target is cast only inside the chosen branch, so a wrong kind-and-target pairing
        // fails when the runnable runs, not when it is built.
        switch (this.kind) {
            case 0:
                com.adivery.sdk.t0_2.c((com.adivery.sdk.t0_2) this.target);
                return;
            case 1:
                com.applovin.exoplayer2.ui.f_2.u((com.applovin.exoplayer2.ui.f_2) this.target);
                return;
            case 2:
                ChatroomActivity.showGenericErrorToast((ChatroomActivity) this.target);
                return;
            default:
                ((AppLovinAdView) this.target).destroy();
                return;
        }
    }
}
