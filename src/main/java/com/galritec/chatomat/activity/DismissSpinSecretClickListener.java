/*
 * Click listener that chooses by caseId. 0 dismisses the target as a SmallPrimaryDialog, 1 calls
 * SpinWheelActivity.onInfoButtonClicked, and any other value calls
 * SecretMenuDialog.onClearDataClick. The target's runtime type must match the branch.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SecretMenuDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class DismissSpinSecretClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public DismissSpinSecretClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				((SmallPrimaryDialog) this.target).dismiss();
				return;
			case 1:
				SpinWheelActivity.onInfoButtonClicked((SpinWheelActivity) this.target, view);
				return;
			default:
				SecretMenuDialog.onClearDataClick((SecretMenuDialog) this.target, view);
				return;
		}
	}
}
