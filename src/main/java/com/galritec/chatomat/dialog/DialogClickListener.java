/*
 * Dispatches a click by mode to a static handler that receives the fragment, the dialog and the
 * clicked view. Mode 0 goes to TerminateSessionBottomDialog.onConfirmTerminateClick, and any other
 * mode goes to ProfileFragment.onImageTermsClick.
 */
package com.galritec.chatomat.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galritec.chatomat.fragment.ProfileFragment;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;
    public final DialogFragment dialogFragment;

    public DialogClickListener(Fragment fragment, DialogFragment dialogFragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // Both fields are cast to the types the chosen handler takes, so a mismatched pair throws
        // ClassCastException when the view is clicked.
        switch (this.mode) {
            case 0:
                TerminateSessionBottomDialog.onConfirmTerminateClick((TerminateSessionBottomDialog) this.fragment, (SmallPrimaryDialog) this.dialogFragment, view);
                break;
            default:
                ProfileFragment.onImageTermsClick((ProfileFragment) this.fragment, (ProfileImageTermsDialog) this.dialogFragment, view);
                break;
        }
    }
}
