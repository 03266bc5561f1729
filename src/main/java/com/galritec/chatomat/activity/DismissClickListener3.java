/*
 * Handles clicks for a SmallPrimaryDialog. Type 0 simply dismisses it, and any other code passes
 * the dialog and clicked view to OnlineUserAdapter.cancelRemoveDialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class DismissClickListener3 implements View.OnClickListener {
    public final int type;
    public final SmallPrimaryDialog dialog;

    public DismissClickListener3(SmallPrimaryDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 is matched explicitly, so any non-zero code, including a negative one, takes the
        // default branch.
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                OnlineUserAdapter.cancelRemoveDialog(this.dialog, view);
                return;
        }
    }
}
