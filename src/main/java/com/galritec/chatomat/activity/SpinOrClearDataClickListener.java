/*
 * Click listener that routes a click to one of four static handlers by caseId. Each handler is
 * given the target, cast to its own parameter type, and the clicked view.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.SecretMenuDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;

public final class SpinOrClearDataClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public SpinOrClearDataClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				SpinWheelActivity.onSpinWheelClicked((SpinWheelActivity) this.target, view);
				return;
			case 1:
				ClearDataBottomDialog.showClearMessagesDialog((ClearDataBottomDialog) this.target, view);
				return;
			case 2:
				// Case 2 needs a SmallPrimaryDialog, not a SecretMenuDialog. Values above 2 or
				// below 0 go to GifKeyBoardAdapter.dismissPaymentOnBack.
				SecretMenuDialog.onDismissSmallDialog((SmallPrimaryDialog) this.target, view);
				return;
			default:
				GifKeyBoardAdapter.dismissPaymentOnBack((GifKeyBoardAdapter) this.target, view);
				return;
		}
	}
}
