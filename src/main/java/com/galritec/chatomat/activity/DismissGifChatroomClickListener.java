/*
 * Click listener that chooses by caseId. 0 dismisses the target SmallPrimaryDialog, 1 passes it to
 * GifKeyBoardAdapter.dismissDialogConfirm, and any other value treats the target as a
 * ChatroomActivity and calls ChatroomActivity.onSendClicked.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;

public final class DismissGifChatroomClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public DismissGifChatroomClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				((SmallPrimaryDialog) this.target).dismiss();
				return;
			case 1:
				GifKeyBoardAdapter.dismissDialogConfirm((SmallPrimaryDialog) this.target, view);
				return;
			default:
				ChatroomActivity.onSendClicked((ChatroomActivity) this.target, view);
				return;
		}
	}
}
