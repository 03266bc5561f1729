package app.dispatch;

import android.content.Context;
import android.view.View;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.AppToastUtils;

import com.adivery.sdk.p1_2;
import com.galritec.chatomat.fragment.GuestLoginFragment;

import java.io.IOException;

/**
 * kind picks the action, and target must match that case's cast. Any kind above 3 is rejected.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: p1_2.f((p1_2) target); break;
            case 1: {
                // The context is taken from the GuestLoginFragment that encloses the callback.
                Context context = ((GuestLoginFragment.LoginCallback) target).fragment.context;
                AppToastUtils.showToast(context, R.string.server_connection_failed, context, 0);
                break;
            }
            // BottomAppBar.a is BottomAppBar's private onLayout lambda; this is its body.
            case 2: ((View) target).requestLayout(); break;
            case 3: {
                // SideSheetBehavior.StateSettlingTracker is package-private: target is its
                // continueSettlingRunnable, the library's own Runnable for this body (clear the posted
                // flag; continue settling the drag helper, else set the settled state).
                ((Runnable) target).run();
                break;
            }
            default: {
                ac.b_2 webSocket = (ac.b_2) target;
                try {
                    // keep processing until the loop reports no more work
                    while (webSocket.g()) {}
                } catch (IOException e) {
                    // An IOException ends the loop and is passed to c(e) rather than thrown from
                    // run().
                    webSocket.c(e);
                }
            }
        }
    }
}
