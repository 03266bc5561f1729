/*
 * Routes each click to one of five static handlers in different screens, chosen by the type code.
 * The stored target is cast to the class that handler takes and passed with the clicked view.
 * Codes 0 to 3 are matched explicitly, and every other value goes to
 * ProfileFragment.onProfileViewClick, so an unexpected code with a target that is not a
 * ProfileFragment throws ClassCastException.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.alertdialog.ForceUpdateDialog;
import com.galritec.chatomat.dialog.OTPPasswordBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class MainClickRouter implements View.OnClickListener {
    /**
     * Fixed at construction, so one instance always takes the same branch.
     */
    public final int type;
    public final Object target;

    public MainClickRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MainActivity.finishFromView((MainActivity) this.target, view);
                return;
            case 1:
                PrivateChatActivity.onSmallDialogClick((SmallPrimaryDialog) this.target, view);
                return;
            case 2:
                ForceUpdateDialog.onSiteUpdateClick((ForceUpdateDialog) this.target, view);
                return;
            case 3:
                OTPPasswordBottomDialog.onResendClick((OTPPasswordBottomDialog) this.target, view);
                return;
            default:
                ProfileFragment.onProfileViewClick((ProfileFragment) this.target, view);
                return;
        }
    }
}
