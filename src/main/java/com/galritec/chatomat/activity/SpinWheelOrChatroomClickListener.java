/*
 * Click listener that dispatches by caseId. 0 passes a SmallPrimaryDialog to
 * SpinWheelActivity.dismissDialogClicked, 1 passes a ChatroomActivity to onStartChatClicked, and
 * any other value passes an EditUsernameActivity to its onBackButtonClick.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class SpinWheelOrChatroomClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public SpinWheelOrChatroomClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				SpinWheelActivity.dismissDialogClicked((SmallPrimaryDialog) this.target, view);
				return;
			case 1:
				ChatroomActivity.onStartChatClicked((ChatroomActivity) this.target, view);
				return;
			default:
				EditUsernameActivity.onBackButtonClick((EditUsernameActivity) this.target, view);
				return;
		}
	}
}
