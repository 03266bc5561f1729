/*
 * Click handler for a SmallPrimaryDialog where caseIndex 0 only dismisses it and any other value
 * forwards the dialog and view to OnlineUserAdapter.cancelReportDialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class OnlineUserDismissClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final SmallPrimaryDialog dialog;

    public OnlineUserDismissClickListener(SmallPrimaryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The index is fixed at construction, so one instance always performs the same action.
        switch (caseIndex) {
            case 0:
                SmallPrimaryDialog smallPrimaryDialog = dialog;
                smallPrimaryDialog.dismiss();
                break;
            default:
                SmallPrimaryDialog smallPrimaryDialog2 = dialog;
                OnlineUserAdapter.cancelReportDialog(smallPrimaryDialog2, v);
                break;
        }
    }
}
