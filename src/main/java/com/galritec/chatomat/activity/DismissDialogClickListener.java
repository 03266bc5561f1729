/*
 * Closes a dialog fragment when a view is clicked. The kind code only decides which dialog type
 * the stored fragment is cast to before dismiss is called.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogFragment dialog;

    public DismissDialogClickListener(DialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clickedView) {
        // Kinds 0, 1 and 2 all treat the dialog as a SmallPrimaryDialog, and any other kind
        // expects a SuspensionDialog. If the fragment has a different type, the cast throws.
        switch (kind) {
            case 0:
                ((SmallPrimaryDialog) dialog).dismiss();
                return;
            case 1:
                ((SmallPrimaryDialog) dialog).dismiss();
                return;
            case 2:
                ((SmallPrimaryDialog) dialog).dismiss();
                return;
            default:
                ((SuspensionDialog) dialog).dismiss();
                return;
        }
    }

}
