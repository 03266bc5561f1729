/*
 * Click listener with five branches chosen by caseId. Two branches call instance methods directly:
 * dismiss on a SmallPrimaryDialog and onEmojiButtonClick on a PrivateChatActivity. The other three
 * call static handlers with the cast target and the view.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.SwipeableUserStackAdapter;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class DismissAndProfileClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public DismissAndProfileClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				((SmallPrimaryDialog) this.target).dismiss();
				return;
			case 1:
				((PrivateChatActivity) this.target).onEmojiButtonClick(view);
				return;
			case 2:
				SwipeableUserStackAdapter.ViewHolder.onStartAgainClicked((SwipeableUserStackAdapter.ViewHolder) this.target, view);
				return;
			case 3:
				NotEnoughMaterialDialog.onInkAdClick((NotEnoughMaterialDialog) this.target, view);
				return;
			// Any caseId above 3 or below 0 reaches ProfileFragment.onProfileActionClick.
			default:
				ProfileFragment.onProfileActionClick((ProfileFragment) this.target, view);
				return;
		}
	}
}
