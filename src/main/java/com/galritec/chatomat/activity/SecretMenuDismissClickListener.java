/*
 * Click listener bound to one SmallPrimaryDialog. caseId 0 dismisses the dialog directly, and any
 * other caseId passes it with the clicked view to SecretMenuDialog.onCloseSmallDialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SecretMenuDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class SecretMenuDismissClickListener implements View.OnClickListener {
	public final int caseId;
	public final SmallPrimaryDialog dialog;

	public SecretMenuDismissClickListener(SmallPrimaryDialog smallPrimaryDialog, int i) {
		this.caseId = i;
		this.dialog = smallPrimaryDialog;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				this.dialog.dismiss();
				return;
			default:
				SecretMenuDialog.onCloseSmallDialog(this.dialog, view);
				return;
		}
	}
}
