/*
 * Routes a click to one of four actions chosen by an integer type code set at construction. target
 * and argument are untyped, and each branch casts them to the pair it expects, so a code built
 * with the wrong objects throws ClassCastException on click. Code 0 closes a dialog and replaces
 * the email-change screen with SignUpActivity. Code 1 hands off to OnlineUserAdapter's
 * remove-friend dialog, code 2 starts sign-up from the profile fragment and closes the suspension
 * dialog, and any other code reports the camera as the chosen image source.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.ResultListener;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one instance always takes the same branch; every value other than
     * 0, 1 and 2 falls into the camera branch.
     */
    public final int type;
    /**
     * Cast in onClick to an email-change callback, an adapter, a suspension handler or a
     * ResultListener, depending on type.
     */
    public final Object target;
    /**
     * Cast in onClick to the dialog or PopupWindow that goes with target for the chosen type.
     */
    public final Object argument;

    public ActionClickListener(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    EditEmailActivity.EmailChangeCallback callback = (EditEmailActivity.EmailChangeCallback) this.target;
                    SmallPrimaryDialog dialog = (SmallPrimaryDialog) this.argument;
                    dialog.dismiss();
                    // The current activity is finished after SignUpActivity starts, so pressing
                    // Back in sign-up does not return to it.
                    Intent intent = new Intent(callback.activity, SignUpActivity.class);
                    callback.activity.startActivity(intent);
                    callback.activity.finish();
                    return;
                }
            case 1:
                OnlineUserAdapter.openRemoveFriendDialog((OnlineUserAdapter) this.target, (PopupWindow) this.argument, view);
                return;
            case 2:
                {
                    ProfileFragment.ProfileSuspensionHandler handler =
                            (ProfileFragment.ProfileSuspensionHandler) this.target;
                    SuspensionDialog dialog = (SuspensionDialog) this.argument;
                    // The fragment is told first and the dialog is closed afterwards; if
                    // onSignUpClicked throws, the dialog stays open.
                    handler.fragment.onSignUpClicked();
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    ResultListener<ImageProvider> listener = (ResultListener<ImageProvider>) this.target;
                    AlertDialog alertDialog = (AlertDialog) this.argument;
                    // The listener gets CAMERA while the chooser dialog is still showing, and the
                    // dialog is dismissed only after onResult returns.
                    listener.onResult(ImageProvider.CAMERA);
                    alertDialog.dismiss();
                    return;
                }
        }
    }
}
