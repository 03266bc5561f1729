/*
 * Routes a click to one of four handlers chosen by kind, casting target to the type that handler
 * takes and passing the clicked view along.
 */
package app.dispatch;

import android.view.View;

import com.adivery.sdk.p1_2;
import com.galritec.chatomat.alertdialog.PermanentBanDialog;
import com.galritec.chatomat.dialog.BigPrimaryDialog;
import com.galritec.chatomat.dialog.OfferWallDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: p1_2.a((p1_2) target, view); break;
            case 1: PermanentBanDialog.onBanConfirmClick((PermanentBanDialog) target, view); break;
            case 2: OfferWallDialog.onWatchAdType3Click((OfferWallDialog) target, view); break;
            // Kinds other than 0 to 2 fall here. Target is a BigPrimaryDialog, which is passed to
            // a static method on ProfileFragment rather than to a fragment instance.
            default:ProfileFragment.onBigDialogButtonClick((BigPrimaryDialog) target, view);
        }
    }
}
