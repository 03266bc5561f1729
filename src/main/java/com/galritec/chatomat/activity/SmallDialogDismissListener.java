/*
 * Dismisses its small dialog when a view is clicked. Both branches of the kind switch do the same
 * thing, so every kind value behaves alike and the clicked view is unused.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class SmallDialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final SmallPrimaryDialog dialog;

    public SmallDialogDismissListener(SmallPrimaryDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View originView) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

}
