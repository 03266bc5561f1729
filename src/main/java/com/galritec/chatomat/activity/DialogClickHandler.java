/*
 * Pairs a target object with a small dialog and, by kind code, either forwards the click to a
 * typed handler or closes the dialog and finishes an activity itself. The target is stored as
 * Object and cast inside each branch, so the kind passed in must match the target's real type, or
 * the click throws ClassCastException.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.PrivateChatActivity.PrivateChatDialogCallback;
import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class DialogClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final SmallPrimaryDialog dialog;

    public DialogClickHandler(Object target, SmallPrimaryDialog dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (kind) {
            case 0:
                PrivateChatDialogCallback.rewardAdDialogClicked((PrivateChatDialogCallback) target, dialog, clickedView);
                return;
            case 1:
                {
                    EditPasswordActivity.PasswordChangeCallback listener = (EditPasswordActivity.PasswordChangeCallback) target;
                    // The dialog is dismissed before its host activity is finished, so it is
                    // closed while that activity is still running.
                    dialog.dismiss();
                    listener.activity.finish();
                    return;
                }
            default:
                PrivateChatActivity.onDialogConfirmClick((PrivateChatActivity) target, dialog, clickedView);
                return;
        }
    }

}
