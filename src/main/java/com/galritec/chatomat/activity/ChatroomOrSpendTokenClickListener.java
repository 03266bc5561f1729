/*
 * Click listener that sends caseId 0 to ChatroomActivity.toggleEmojiKeyboard and any other caseId
 * to SpendTokenBottomDialog.handlePayClick. Each call gets the target, cast to that handler's
 * owner type, and the clicked view.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SpendTokenBottomDialog;

public final class ChatroomOrSpendTokenClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public ChatroomOrSpendTokenClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				ChatroomActivity.toggleEmojiKeyboard((ChatroomActivity) this.target, view);
				return;
			default:
				SpendTokenBottomDialog.handlePayClick((SpendTokenBottomDialog) this.target, view);
				return;
		}
	}
}
