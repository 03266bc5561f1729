/*
 * Runnable whose kind code selects an action on the target. Kind 0 makes a static call, kind 1
 * logs out using the target as a Context, and any other kind destroys an AdView.
 */
package app.dispatch;

import account.AccountLogout;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public final class LifecycleRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LifecycleRunnable(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.o0_2.e((com.adivery.sdk.o0_2) this.target);
                return;
            case 1:
                AccountLogout.logout((Context) this.target);
                return;
            default:
                ((AdView) this.target).destroy();
        }
    }
}
