/*
 * Click handler with three behaviors chosen by caseIndex, each reading target and extra as
 * different types: 0 dismisses a SmallPrimaryDialog and finishes an EmailSuccessHandler's
 * activity, 1 hands an OnlineUserAdapter and PopupWindow to OnlineUserAdapter.openBanFriendDialog,
 * and any other value calls exitFromAccount with "forced" on a ProfileSuspensionHandler's fragment
 * and then closes the SuspensionDialog.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.EditEmailActivity.EmailSuccessHandler;
import android.view.View;
import android.widget.PopupWindow;

import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;
import com.galritec.chatomat.fragment.ProfileFragment.ProfileSuspensionHandler;

public final class PopupSuspensionClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;
    /**
     * Holds a SmallPrimaryDialog, PopupWindow or SuspensionDialog depending on caseIndex.
     */
    public final Object extra;

    public PopupSuspensionClickListener(int caseIndex, Object target, Object extra) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                EmailSuccessHandler emailSuccessHandler = (EmailSuccessHandler) target;
                SmallPrimaryDialog smallPrimaryDialog = (SmallPrimaryDialog) extra;
                smallPrimaryDialog.dismiss();
                emailSuccessHandler.activity.finish();
                break;
            }
            case 1:
                OnlineUserAdapter.openBanFriendDialog((OnlineUserAdapter) target, (PopupWindow) extra, v);
                break;
            default: {
                ProfileSuspensionHandler profileSuspensionHandler = (ProfileSuspensionHandler) target;
                SuspensionDialog suspensionDialog = (SuspensionDialog) extra;
                // The account exit runs before the suspension dialog is dismissed.
                profileSuspensionHandler.fragment.exitFromAccount("forced");
                suspensionDialog.dismiss();
                break;
            }
        }
    }
}
