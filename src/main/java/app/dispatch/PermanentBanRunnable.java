/*
 * Runnable selecting by kind. Kind 0 forwards to a static call, kind 1 opens the permanent-ban
 * screen and finishes the current activity, and any other kind destroys a banner view.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galritec.chatomat.alertdialog.PermanentBanDialog;

import ir.tapsell.sdk.bannerads.TapsellBannerView;

public final class PermanentBanRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PermanentBanRunnable(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.o0_2.d((com.adivery.sdk.o0_2) this.target);
                return;
            case 1:
                // Kind 1 needs a target that is an Activity, not just a Context. Otherwise the
                // finish() cast below throws, and by then the ban screen has already been started.
                Context context = (Context) this.target;
                Intent intent = new Intent(context, PermanentBanDialog.class);
                context.startActivity(intent);
                ((Activity) context).finish();
                return;
            default:
                ((TapsellBannerView) this.target).destroy();
        }
    }
}
