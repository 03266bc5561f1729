/*
 * Routes a click by selector. Selector 0 goes to the private chat menu handler and 1 to the
 * not-enough-material dialog's buy handler. Any other value goes to the profile fragment's
 * settings handler. Each handler gets the cast target and the clicked view.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

// routes a click to one of several handlers, chosen by selector
public final class ProfileClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public ProfileClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                PrivateChatActivity.onMenuItemClick((PrivateChatActivity) target, view);
                return;
            case 1:
                NotEnoughMaterialDialog.onBuyMaterialClick((NotEnoughMaterialDialog) target, view);
                return;
            default:
                ProfileFragment.onSettingsClick((ProfileFragment) target, view);
        }
    }
}
