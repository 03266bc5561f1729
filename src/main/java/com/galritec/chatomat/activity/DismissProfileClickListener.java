/*
 * Click handler for a SmallPrimaryDialog: caseIndex 0 and 1 both just dismiss it, and any other
 * value hands the dialog and view to ProfileFragment.onSmallDialogClick.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class DismissProfileClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final SmallPrimaryDialog dialog;

    public DismissProfileClickListener(SmallPrimaryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Two index values share the same dismiss-only behavior, so either gives a plain close
        // action.
        switch (caseIndex) {
            case 0:
                SmallPrimaryDialog smallPrimaryDialog = dialog;
                smallPrimaryDialog.dismiss();
                break;
            case 1:
                SmallPrimaryDialog smallPrimaryDialog2 = dialog;
                smallPrimaryDialog2.dismiss();
                break;
            default:
                SmallPrimaryDialog smallPrimaryDialog3 = dialog;
                ProfileFragment.onSmallDialogClick(smallPrimaryDialog3, v);
                break;
        }
    }
}
