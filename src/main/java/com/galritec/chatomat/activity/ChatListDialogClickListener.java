/*
 * Click handler bound to one SmallPrimaryDialog whose action is fixed by caseIndex at
 * construction: 0 simply dismisses the dialog, and any other value hands the dialog and clicked
 * view to ChatListAdapter.dismissDialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.ChatListAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class ChatListDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final SmallPrimaryDialog dialog;

    public ChatListDialogClickListener(SmallPrimaryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Every value other than 0, negative ones included, falls into the default branch.
        switch (caseIndex) {
            case 0:
                SmallPrimaryDialog smallPrimaryDialog = dialog;
                smallPrimaryDialog.dismiss();
                break;
            default:
                SmallPrimaryDialog smallPrimaryDialog2 = dialog;
                ChatListAdapter.dismissDialog(smallPrimaryDialog2, v);
                break;
        }
    }
}
