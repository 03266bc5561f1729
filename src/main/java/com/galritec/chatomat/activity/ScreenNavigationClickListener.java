/*
 * Routes clicks from several unrelated screens through one listener class. The type code picks one
 * of six static handlers, and the untyped target is cast to that handler's owning type and passed
 * with the clicked view. Codes 0 to 4 go to PrivateChatActivity, TermsOfServiceActivity,
 * ShopSectionAdapter, ForgotPasswordBottomDialog and UpdateReleaseBottomDialog in that order, and
 * any other code goes to ProfileFragment.onProfileActionClick.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.ShopSectionAdapter;
import com.galritec.chatomat.dialog.ForgotPasswordBottomDialog;
import com.galritec.chatomat.dialog.UpdateReleaseBottomDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class ScreenNavigationClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * The argument order is target then type, unlike ActionClickListener, which takes the type
     * first.
     */
    public ScreenNavigationClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PrivateChatActivity.onGifPickClick((PrivateChatActivity) this.target, view);
                return;
            case 1:
                TermsOfServiceActivity.closeFromButton((TermsOfServiceActivity) this.target, view);
                return;
            case 2:
                ShopSectionAdapter.showOfferWall((ShopSectionAdapter) this.target, view);
                return;
            case 3:
                ForgotPasswordBottomDialog.handleSendClick((ForgotPasswordBottomDialog) this.target, view);
                return;
            case 4:
                UpdateReleaseBottomDialog.onCancelDownloadClick((UpdateReleaseBottomDialog) this.target, view);
                return;
            default:
                ProfileFragment.onProfileActionClick((ProfileFragment) this.target, view);
                return;
        }
    }
}
