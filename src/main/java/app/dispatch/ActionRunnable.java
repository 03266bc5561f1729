package app.dispatch;

import android.content.Context;
import android.view.View;

import com.galritec.chatomat.activity.AppToastUtils;

import com.adivery.sdk.p1_2;
import com.galritec.chatomat.fragment.GuestLoginFragment;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.sidesheet.SideSheetBehavior;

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
                Context context = ((GuestLoginFragment.LoginCallback) target).this$0.context;
                AppToastUtils.showToast(context, 2131952425, context, 0);
                break;
            }
            case 2: BottomAppBar.a((View) target); break;
            case 3: {
                SideSheetBehavior.b_2 tracker = (SideSheetBehavior.b_2) target;
                tracker.b = false;
                // While the drag helper keeps settling, tracker.a is called again with the same
                // value. Once settling ends and state is 2, the state is set directly.
                if (tracker.this$0.viewDragHelper != null && tracker.this$0.viewDragHelper.continueSettling(true)) {
                    tracker.a(tracker.a);
                } else if (tracker.this$0.state == 2) {
                    tracker.this$0.setStateInternal(tracker.a);
                }
                break;
            }
            default: {
                // Was OkHttp's web socket writer loop (RealWebSocket.writeOneFrame, package-private);
                // OkHttp runs that loop itself and nothing here builds this runnable with kind > 3.
                throw new IllegalArgumentException("kind " + kind);
            }
        }
    }
}
