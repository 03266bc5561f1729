/*
 * Click listener with two branches picked by caseId. Unlike most of these listeners, its
 * constructor takes caseId first, then a target and an extra argument whose types depend on the
 * branch.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class PopupOnClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;
	public final Object argument;

	public PopupOnClickListener(int i, Object obj, Object obj2) {
		this.caseId = i;
		this.target = obj;
		this.argument = obj2;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				EditProfileActivity.GuestPromptCallback callback = (EditProfileActivity.GuestPromptCallback) this.target;
				SmallPrimaryDialog dialog = (SmallPrimaryDialog) this.argument;
				// Dismisses the guest prompt and opens SignUpActivity on top of the calling
				// activity. That activity is not finished, so pressing back returns to it.
				dialog.dismiss();
				Intent intent = new Intent(callback.activity, SignUpActivity.class);
				callback.activity.startActivity(intent);
				return;
			default:
				PrivateChatActivity.onWindowMenuClick((PrivateChatActivity) this.target, (PopupWindow) this.argument, view);
				return;
		}
	}
}
