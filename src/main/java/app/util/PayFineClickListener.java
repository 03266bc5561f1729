/*
 * Handles a tap on the suspension dialog's pay button: it shows the token-spending bottom dialog
 * through the activity's fragment manager, then dismisses the suspension dialog.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;

/**
 * The suspension dialog's pay button: opens the dialog that spends tokens on the fine and closes
 * the suspension dialog.
 */
public final class PayFineClickListener implements View.OnClickListener {
    public final SuspensionDialog suspensionDialog;
    public final SpendTokenBottomDialog tokenBottomDialog;
    public final Context context;

    public PayFineClickListener(SuspensionDialog suspensionDialog, SpendTokenBottomDialog tokenBottomDialog, Context context) {
        this.suspensionDialog = suspensionDialog;
        this.tokenBottomDialog = tokenBottomDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The context must be a FragmentActivity; any other context throws ClassCastException
        // here, before the dismiss, so the suspension dialog stays open.
        tokenBottomDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        suspensionDialog.dismiss();
    }
}
