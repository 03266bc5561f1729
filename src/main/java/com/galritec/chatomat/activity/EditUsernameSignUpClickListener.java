/*
 * Click listener for a prompt dialog shown by EditUsernameActivity. It closes the dialog and
 * replaces the callback's EditUsernameActivity with a fresh instance.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class EditUsernameSignUpClickListener implements View.OnClickListener {
	public final EditUsernameActivity.UsernameCallback callback;
	public final SmallPrimaryDialog dialog;

	public EditUsernameSignUpClickListener(EditUsernameActivity.UsernameCallback usernameCallback, SmallPrimaryDialog smallPrimaryDialog) {
		this.callback = usernameCallback;
		this.dialog = smallPrimaryDialog;
	}

	public final void onClick(View view) {
		EditUsernameActivity.UsernameCallback usernameCallback = this.callback;
		SmallPrimaryDialog smallPrimaryDialog = this.dialog;
		// The dialog is dismissed before finish() so it is not left showing over an activity that
		// is being torn down.
		smallPrimaryDialog.dismiss();
		// Restarts the screen
		Intent intent = new Intent(usernameCallback.activity, EditUsernameActivity.class);
		usernameCallback.activity.startActivity(intent);
		usernameCallback.activity.finish();
	}
}
