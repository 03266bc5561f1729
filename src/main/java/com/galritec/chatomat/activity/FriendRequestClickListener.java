/*
 * Handles clicks in three confirmation dialogs, selected by the type code. Code 0 answers a friend
 * request through the private chat activity with the value 1 and closes the dialog. Code 1
 * delegates to OnlineUserAdapter.confirmBanFriend with the dialog and view, and any other code
 * signs the user out through the profile fragment with the reason "forced" before closing the
 * dialog. The untyped target must be of the class the chosen branch casts it to.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class FriendRequestClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final SmallPrimaryDialog dialog;

    public FriendRequestClickListener(Object target, SmallPrimaryDialog dialog, int type) {
        this.type = type;
        this.target = target;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    PrivateChatActivity.FriendRequestCallback callback = (PrivateChatActivity.FriendRequestCallback) this.target;
                    // The activity is reached through the callback's this$0 field, and the
                    // response is sent before the dialog is dismissed.
                    callback.this$0.friendRequestResponse(1);
                    this.dialog.dismiss();
                    return;
                }
            case 1:
                OnlineUserAdapter.confirmBanFriend((OnlineUserAdapter) this.target, this.dialog, view);
                return;
            default:
                {
                    ProfileFragment.ProfileSuspensionHandler profileSuspensionHandler =
                            (ProfileFragment.ProfileSuspensionHandler) this.target;
                    SmallPrimaryDialog smallPrimaryDialog = this.dialog;
                    // The dialog is closed only after exitFromAccount returns; if that call
                    // throws, the dialog stays open.
                    profileSuspensionHandler.fragment.exitFromAccount("forced");
                    smallPrimaryDialog.dismiss();
                    return;
                }
        }
    }
}
