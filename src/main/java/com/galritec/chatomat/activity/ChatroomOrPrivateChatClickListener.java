/*
 * Click listener that sends caseId 0 to ChatroomActivity.dismissDialog with the target as a
 * SmallPrimaryDialog. Any other caseId goes to PrivateChatActivity.onBackButtonClick with the
 * target as a PrivateChatActivity.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class ChatroomOrPrivateChatClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public ChatroomOrPrivateChatClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				ChatroomActivity.dismissDialog((SmallPrimaryDialog) this.target, view);
				return;
			default:
				PrivateChatActivity.onBackButtonClick((PrivateChatActivity) this.target, view);
				return;
		}
	}
}
