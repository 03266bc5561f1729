/*
 * Click handler for a SmallPrimaryDialog whose caseIndex, set once in the constructor, picks the
 * callee: 0 forwards the dialog and view to PrivateChatActivity.onDialogHelpClick, and anything
 * else goes to ClearDataBottomDialog.cancelAudioDialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class ClearDataClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final SmallPrimaryDialog dialog;

    public ClearDataClickListener(SmallPrimaryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 is special; every other value takes the default branch.
        switch (caseIndex) {
            case 0:
                SmallPrimaryDialog smallPrimaryDialog = dialog;
                PrivateChatActivity.onDialogHelpClick(smallPrimaryDialog, v);
                break;
            default:
                SmallPrimaryDialog smallPrimaryDialog2 = dialog;
                ClearDataBottomDialog.cancelAudioDialog(smallPrimaryDialog2, v);
                break;
        }
    }
}
