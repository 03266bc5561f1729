/*
 * Routes each click to one of four static handlers in different classes, chosen by the type code.
 * The stored target is cast to the class the chosen handler expects and passed with the clicked
 * view. Codes 0 to 2 each have their own handler, and every other code goes to
 * SignupUsernameFragment.onContinueClick.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.SignupUsernameFragment;

public final class ChatroomClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * The argument order is target then type, the reverse of ActionClickListener.
     */
    public ChatroomClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ChatroomActivity.hideEmojiPopup((ChatroomActivity) target, view);
                return;
            case 1:
                EditProfileActivity.onDismissDialogClicked((SmallPrimaryDialog) target, view);
                return;
            case 2:
                RecordVoiceBottomDialog.onSpeedClick((RecordVoiceBottomDialog) target, view);
                return;
            default:
                SignupUsernameFragment.onContinueClick((SignupUsernameFragment) target, view);
                return;
        }
    }
}
