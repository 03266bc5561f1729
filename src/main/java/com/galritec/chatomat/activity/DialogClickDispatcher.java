/*
 * Routes a click inside a small dialog to one of three static handlers, picked by the kind code
 * fixed at construction. The dialog and the clicked view are passed through unchanged.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.PrivateChatActivity.PrivateChatDialogCallback;
import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class DialogClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final SmallPrimaryDialog dialog;

    public DialogClickDispatcher(SmallPrimaryDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View clickedView) {
        // Kind 0 goes to the private-chat callback and kind 1 to the chatroom handler. Any other
        // value, not just 2, falls to PrivateChatActivity.onDialogDismissClick.
        switch (kind) {
            case 0:
                PrivateChatDialogCallback.dismissDialogClicked(dialog, clickedView);
                return;
            case 1:
                ChatroomActivity.dismissDialog(dialog, clickedView);
                return;
            default:
                PrivateChatActivity.onDialogDismissClick(dialog, clickedView);
                return;
        }
    }

}
