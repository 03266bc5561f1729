/*
 * Click listener that routes a click to one of five static handlers selected by caseId. It casts
 * the stored target to the type that handler expects and passes the clicked view along.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.UserActivityAdapter;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class DeviceOrProfileClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public DeviceOrProfileClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				DeviceManagementActivity.onTerminateAllClicked((DeviceManagementActivity) this.target, view);
				return;
			case 1:
				PrivateChatActivity.onEmojiToggleClick((PrivateChatActivity) this.target, view);
				return;
			case 2:
				// Case 2 takes a SmallPrimaryDialog and calls a handler nested in
				// UserActivityAdapter.ViewHolder, so the target here is the dialog, not the
				// adapter.
				UserActivityAdapter.ViewHolder.onCancelDialogClicked((SmallPrimaryDialog) this.target, view);
				return;
			case 3:
				NotEnoughMaterialDialog.onSpinWheelClick((NotEnoughMaterialDialog) this.target, view);
				return;
			default:
				ProfileFragment.onProfileOptionClick((ProfileFragment) this.target, view);
				return;
		}
	}
}
