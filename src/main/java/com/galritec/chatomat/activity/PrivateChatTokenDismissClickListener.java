/*
 * Click listener bound to one SmallPrimaryDialog. caseId 0 hands the dialog and view to
 * PrivateChatActivity.onDialogNegativeClick, and any other caseId simply dismisses it.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class PrivateChatTokenDismissClickListener implements View.OnClickListener {
	public final int caseId;
	public final SmallPrimaryDialog dialog;

	public PrivateChatTokenDismissClickListener(SmallPrimaryDialog smallPrimaryDialog, int i) {
		this.caseId = i;
		this.dialog = smallPrimaryDialog;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				PrivateChatActivity.onDialogNegativeClick(this.dialog, view);
				return;
			default:
				this.dialog.dismiss();
				return;
		}
	}
}
