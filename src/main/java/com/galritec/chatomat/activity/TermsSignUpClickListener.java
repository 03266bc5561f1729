/*
 * Click handler whose caseIndex picks the types of target and dialog: 0 passes a ChatroomActivity
 * and a TermsOfServiceDialog to ChatroomActivity.acceptChatRoomTerms, and any other value
 * dismisses a SmallPrimaryDialog, launches SignUpActivity from the PasswordSignUpHandler's
 * activity and finishes that activity.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.EditPasswordActivity.PasswordSignUpHandler;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.TermsOfServiceDialog;

public final class TermsSignUpClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;
    /**
     * Declared as DialogFragment so one field can carry either dialog type; the cast in onClick
     * must match caseIndex.
     */
    public final DialogFragment dialog;

    public TermsSignUpClickListener(Object target, DialogFragment dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                ChatroomActivity.acceptChatRoomTerms((ChatroomActivity) target, (TermsOfServiceDialog) dialog, v);
                break;
            default:
                PasswordSignUpHandler passwordSignUpHandler = (PasswordSignUpHandler) target;
                SmallPrimaryDialog smallPrimaryDialog = (SmallPrimaryDialog) dialog;
                smallPrimaryDialog.dismiss();
                Intent intent = new Intent(passwordSignUpHandler.activity, SignUpActivity.class);
                passwordSignUpHandler.activity.startActivity(intent);
                // Finishing after the launch drops the handler's activity from the back stack.
                passwordSignUpHandler.activity.finish();
                break;
        }
    }
}
