/*
 * Click listener that dispatches by caseId. 0 goes to SpinWheelActivity.dismissDialogClicked and 1
 * to PrivateChatActivity.onSpendTokenClick, both with the target as a SmallPrimaryDialog. Any
 * other value casts the target to ChatroomActivity for ChatroomActivity.showTermsDialog.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class SpinOrChatroomClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public SpinOrChatroomClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				SpinWheelActivity.dismissDialogClicked((SmallPrimaryDialog) this.target, view);
				return;
			case 1:
				PrivateChatActivity.onSpendTokenClick((SmallPrimaryDialog) this.target, view);
				return;
			default:
				ChatroomActivity.showTermsDialog((ChatroomActivity) this.target, view);
				return;
		}
	}
}
