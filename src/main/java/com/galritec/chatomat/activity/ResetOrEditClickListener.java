/*
 * Routes a click by selector. Selector 0 goes to the edit-profile button handler and 1 to the
 * sign-up back handler. Selector 2 goes to the clear-data dialog's cancel handler for a
 * SmallPrimaryDialog, and any other value to the reset-password dialog's reset handler.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.ResetPasswordBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

// routes a click to one of several handlers, chosen by selector
public final class ResetOrEditClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public ResetOrEditClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target is cast inside the taken branch, so a target that does not match the selector
        // throws ClassCastException when clicked.
        switch (selector) {
            case 0:
                EditProfileActivity.onEditButtonClicked((EditProfileActivity) target, view);
                return;
            case 1:
                SignUpActivity.onBackClicked((SignUpActivity) target, view);
                return;
            case 2:
                ClearDataBottomDialog.cancelGifsDialog((SmallPrimaryDialog) target, view);
                return;
            default:
                ResetPasswordBottomDialog.onResetClick((ResetPasswordBottomDialog) target, view);
        }
    }
}
