/*
 * Click handler holding one untyped target whose role depends on caseIndex: 0 forwards a
 * TermsOfServiceDialog to ChatroomActivity.dismissTermsDialog, 1 dismisses a SmallPrimaryDialog
 * directly, 2 goes to PrivateChatActivity.onScrollToEndClick, 3 to
 * UpdateReleaseBottomDialog.onInstallClick, and every other value to
 * ProfileFragment.onProfileActionClick.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.TermsOfServiceDialog;
import com.galritec.chatomat.dialog.UpdateReleaseBottomDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class MultiDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Its runtime type must match the branch chosen by caseIndex, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;

    public MultiDialogClickListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                ChatroomActivity.dismissTermsDialog((TermsOfServiceDialog) target, v);
                break;
            case 1:
                ((SmallPrimaryDialog) target).dismiss();
                break;
            case 2:
                PrivateChatActivity.onScrollToEndClick((PrivateChatActivity) target, v);
                break;
            case 3:
                UpdateReleaseBottomDialog.onInstallClick((UpdateReleaseBottomDialog) target, v);
                break;
            default:
                ProfileFragment.onProfileActionClick((ProfileFragment) target, v);
                break;
        }
    }
}
