/*
 * Routes one click to one of five handlers chosen by the selector given at construction. The
 * handlers belong to a private chat screen, an adapter's dialog, an OTP dialog and two fragments.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.UserActivityAdapter;
import com.galritec.chatomat.dialog.OTPDeleteAccountBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.GroupOnlineUserFragment;
import com.galritec.chatomat.fragment.ProfileFragment;

// routes a click to one of several handlers, chosen by selector
public final class OnlineUserClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public OnlineUserClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Selectors 0 to 3 pick their own handler, and any other value goes to the profile
        // fragment's menu handler. The target is cast per branch, so a target of the wrong type
        // throws ClassCastException at click time, not when the listener is built.
        switch (selector) {
            case 0:
                PrivateChatActivity.onProfileClick((PrivateChatActivity) target, view);
                return;
            case 1:
                UserActivityAdapter.ViewHolder.onDismissDialogClicked((SmallPrimaryDialog) target, view);
                return;
            case 2:
                OTPDeleteAccountBottomDialog.onResendClick((OTPDeleteAccountBottomDialog) target, view);
                return;
            case 3:
                GroupOnlineUserFragment.onLeaveGroupClick((GroupOnlineUserFragment) target, view);
                return;
            default:
                ProfileFragment.onMenuClick((ProfileFragment) target, view);
        }
    }
}
