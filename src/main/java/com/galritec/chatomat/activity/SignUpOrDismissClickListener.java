/*
 * Click listener for a confirmation dialog. By caseId, it either lets
 * PrivateChatActivity.onConfirmDialogClick handle the click, or calls the fragment's
 * onSignUpClicked and then closes the dialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment.ProfileSuspensionHandler;

/**
 * The owner's type depends on caseId: PrivateChatActivity for 0,
 * ProfileFragment.ProfileSuspensionHandler otherwise. The dialog is passed through or dismissed here.
 */
public final class SignUpOrDismissClickListener implements View.OnClickListener {
	public final int caseId;
	public final SmallPrimaryDialog dialog;
	public final Object owner;

	/**
	 * The arguments come in the order owner, dialog, then caseId.
	 */
	public SignUpOrDismissClickListener(Object obj, SmallPrimaryDialog smallPrimaryDialog, int i) {
		this.caseId = i;
		this.owner = obj;
		this.dialog = smallPrimaryDialog;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				PrivateChatActivity.onConfirmDialogClick((PrivateChatActivity) this.owner, this.dialog, view);
				return;
			default:
				ProfileSuspensionHandler callback = (ProfileSuspensionHandler) this.owner;
				// onSignUpClicked runs before dismiss, so the dialog is still showing while it
				// executes.
				callback.fragment.onSignUpClicked();
				this.dialog.dismiss();
				return;
		}
	}
}
