/*
 * Click listener that routes a click to one of five static handlers chosen by caseId. It passes
 * the stored target, cast to the type that handler takes, along with the clicked view.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.SecretMenuDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;

public final class ChatroomOrEditUsernameClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public ChatroomOrEditUsernameClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				ChatroomActivity.openGroupInfo((ChatroomActivity) this.target, view);
				return;
			case 1:
				EditUsernameActivity.onEditButtonClick((EditUsernameActivity) this.target, view);
				return;
			case 2:
				// Case 2 expects a SmallPrimaryDialog, not a ClearDataBottomDialog. A target of
				// the wrong type throws ClassCastException only when the view is clicked.
				ClearDataBottomDialog.cancelImagesDialog((SmallPrimaryDialog) this.target, view);
				return;
			case 3:
				SecretMenuDialog.showConfirmDialog((SecretMenuDialog) this.target, view);
				return;
			default:
				GifKeyBoardAdapter.dismissPaymentOnClose((GifKeyBoardAdapter) this.target, view);
				return;
		}
	}
}
