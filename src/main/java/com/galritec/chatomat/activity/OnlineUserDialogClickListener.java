/*
 * Click handler over an untyped target and a SmallPrimaryDialog: caseIndex 0 treats the target as
 * an EmailDialogHandler, dismisses the dialog and finishes that handler's activity, and any other
 * value passes the target as an OnlineUserAdapter, with the dialog and view, to
 * OnlineUserAdapter.confirmReportFriend.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.EditEmailActivity.EmailDialogHandler;
import android.view.View;

import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class OnlineUserDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;
    public final SmallPrimaryDialog dialog;

    public OnlineUserDialogClickListener(Object target, SmallPrimaryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                EmailDialogHandler emailDialogHandler = (EmailDialogHandler) target;
                SmallPrimaryDialog smallPrimaryDialog = dialog;
                // The dialog is closed before its hosting activity is finished.
                smallPrimaryDialog.dismiss();
                emailDialogHandler.activity.finish();
                break;
            }
            default:
                OnlineUserAdapter.confirmReportFriend((OnlineUserAdapter) target, dialog, v);
                break;
        }
    }
}
