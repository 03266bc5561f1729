/*
 * Routes each click to a static handler chosen by the type code, casting the stored target to
 * match. Code 0 goes to PrivateChatActivity's toolbar handler and code 1 to FilterMemberDialog's
 * apply handler. Any other code goes to ProfileFragment.onSmallDialogClick, which receives a
 * SmallPrimaryDialog target.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.FilterMemberDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class PrivateChatClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public PrivateChatClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PrivateChatActivity.onToolbarClick((PrivateChatActivity) this.target, view);
                return;
            case 1:
                FilterMemberDialog.onApplyClicked((FilterMemberDialog) this.target, view);
                return;
            default:
                ProfileFragment.onSmallDialogClick((SmallPrimaryDialog) this.target, view);
                return;
        }
    }
}
