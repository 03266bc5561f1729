/*
 * Click handler whose caseIndex chooses how the untyped target and dialog are read: case 0 treats
 * them as an EmailDialogHandler and a SmallPrimaryDialog, dismisses the dialog and finishes the
 * handler's activity, and other values pass them as a ProfileFragment and a BigPrimaryDialog to
 * ProfileFragment.onBigPrimaryDialogClick.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.EditEmailActivity.EmailDialogHandler;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.dialog.BigPrimaryDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Declared as Object, so the caller must pair it with the matching caseIndex or the cast in
     * onClick throws ClassCastException.
     */
    public final Object target;
    public final DialogFragment dialog;

    public DialogDismissClickListener(Object target, DialogFragment dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                EmailDialogHandler emailDialogHandler = (EmailDialogHandler) target;
                SmallPrimaryDialog smallPrimaryDialog = (SmallPrimaryDialog) dialog;
                // The dialog is dismissed before its activity is finished.
                smallPrimaryDialog.dismiss();
                emailDialogHandler.activity.finish();
                break;
            }
            default:
                ProfileFragment.onBigPrimaryDialogClick((ProfileFragment) target, (BigPrimaryDialog) dialog, v);
                break;
        }
    }
}
