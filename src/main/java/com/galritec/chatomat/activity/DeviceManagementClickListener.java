/*
 * Closes a dialog and then opens DeviceManagementActivity from the activity held by the password
 * handler. The calling activity is not finished, so Back returns to it.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class DeviceManagementClickListener implements View.OnClickListener {
    public final EditPasswordActivity.PasswordSignUpHandler handler;
    public final SmallPrimaryDialog dialog;

    public DeviceManagementClickListener(EditPasswordActivity.PasswordSignUpHandler handler, SmallPrimaryDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog is dismissed before the new screen is started.
        this.dialog.dismiss();
        Intent intent = new Intent(this.handler.activity, DeviceManagementActivity.class);
        this.handler.activity.startActivity(intent);
    }
}
