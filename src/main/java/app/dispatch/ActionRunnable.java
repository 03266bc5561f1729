package app.dispatch;

import android.content.Context;
import android.view.View;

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
                AppToastUtils.showToast(context, 2131952425, context, 0);
                break;
            }
            // Was a lambda of Material's BottomAppBar (BottomAppBar.a(View)), which material 1.4.0 lacks.
            case 2: throw new IllegalArgumentException("kind " + kind);
            case 3: {
                // Was Material 1.8's SideSheetBehavior.StateSettlingTracker (continue settling the
                // drag helper, else set the settled state); material 1.4.0 (the served version this build can use) has no such class.
                throw new IllegalArgumentException("kind " + kind);
            }
            default: {
                // Was OkHttp's web socket writer loop (RealWebSocket.writeOneFrame, package-private);
                // OkHttp runs that loop itself and nothing here builds this runnable with kind > 3.
                throw new IllegalArgumentException("kind " + kind);
            }
        }
    }
}
