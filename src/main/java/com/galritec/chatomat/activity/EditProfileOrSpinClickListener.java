/*
 * Click listener that dispatches on caseId to EditProfileActivity.onBackButtonClick (0),
 * SpinWheelActivity.dismissDialogClicked (1) or ClearDataBottomDialog.showClearAudioDialog (any
 * other value). It passes the target, cast to that handler's parameter type, plus the view.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class EditProfileOrSpinClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public EditProfileOrSpinClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				EditProfileActivity.onBackButtonClick((EditProfileActivity) this.target, view);
				return;
			case 1:
				SpinWheelActivity.dismissDialogClicked((SmallPrimaryDialog) this.target, view);
				return;
			default:
				ClearDataBottomDialog.showClearAudioDialog((ClearDataBottomDialog) this.target, view);
				return;
		}
	}
}
