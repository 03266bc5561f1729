/*
 * Routes a View click to one of five actions by type. Types 0 to 3 forward the target and clicked
 * view to a static handler. Any other value simply dismisses a SuspensionDialog. A wrong target
 * class for the chosen type fails with ClassCastException when clicked.
 */
package app.dispatch;

import android.view.View;

import com.adivery.sdk.p1_2;
import com.galritec.chatomat.activity.EditPasswordActivity;
import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.OfferWallDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code type}.
 */
public final class DialogClickListener2 implements android.view.View.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.type) {
            case 0: p1_2.c((p1_2) this.target, view); break;
            case 1: EditPasswordActivity.onViewClick((EditPasswordActivity) this.target, view); break;
            // Here the target is a SmallPrimaryDialog, but OnlineUserAdapter's static method
            // handles the click.
            case 2: OnlineUserAdapter.cancelBanDialog((SmallPrimaryDialog) this.target, view); break;
            case 3: OfferWallDialog.onConfirmPromptType1Click((OfferWallDialog) this.target, view); break;
            // Type 4 and any higher or negative value dismiss the dialog without using the clicked
            // view.
            default: ((SuspensionDialog) this.target).dismiss(); break;
        }
    }
}
