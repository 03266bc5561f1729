/*
 * Carries a target and a DialogFragment, and passes both with the clicked view to a static handler
 * chosen by the type code. Code 0 sends them to PrivateChatActivity.onPopupSendClick, which
 * expects a SmallPrimaryDialog. Any other code goes to ProfileFragment.onImageTermsClick, which
 * expects a ProfileImageTermsDialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.dialog.ProfileImageTermsDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class ProfileImageTermsClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    /**
     * Held as the common DialogFragment supertype so one field fits both dialog classes; each
     * branch narrows it with a cast.
     */
    public final DialogFragment dialogFragment;

    public ProfileImageTermsClickListener(Object target, DialogFragment dialogFragment, int type) {
        this.type = type;
        this.target = target;
        this.dialogFragment = dialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PrivateChatActivity.onPopupSendClick((PrivateChatActivity) this.target, (SmallPrimaryDialog) this.dialogFragment, view);
                return;
            default:
                ProfileFragment.onImageTermsClick((ProfileFragment) this.target, (ProfileImageTermsDialog) this.dialogFragment, view);
                return;
        }
    }
}
