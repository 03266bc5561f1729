/*
 * Click handler pairing an untyped target with a SmallPrimaryDialog: caseIndex 0 sends them to
 * PrivateChatActivity.onPopupRetryClick with the target as the activity, and any other value to
 * ClearDataBottomDialog.confirmClearMessages with the target as that bottom dialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class PrivateChatClearClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Must be a PrivateChatActivity for case 0 and a ClearDataBottomDialog otherwise, or the cast
     * throws.
     */
    public final Object target;
    public final SmallPrimaryDialog dialog;

    public PrivateChatClearClickListener(Object target, SmallPrimaryDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                PrivateChatActivity.onPopupRetryClick((PrivateChatActivity) target, dialog, v);
                break;
            default:
                ClearDataBottomDialog.confirmClearMessages((ClearDataBottomDialog) target, dialog, v);
                break;
        }
    }
}
