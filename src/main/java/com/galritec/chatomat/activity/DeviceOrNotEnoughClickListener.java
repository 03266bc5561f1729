/*
 * Click listener that dispatches by caseId to three static handlers: 0 to
 * DeviceManagementActivity.onBackClicked, 1 to PrivateChatActivity.onCallButtonClick, and anything
 * else to NotEnoughMaterialDialog.onMainActivityClick. The target must match the type the chosen
 * handler expects, or the cast fails on click.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;

public final class DeviceOrNotEnoughClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public DeviceOrNotEnoughClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				DeviceManagementActivity.onBackClicked((DeviceManagementActivity) this.target, view);
				return;
			case 1:
				PrivateChatActivity.onCallButtonClick((PrivateChatActivity) this.target, view);
				return;
			default:
				NotEnoughMaterialDialog.onMainActivityClick((NotEnoughMaterialDialog) this.target, view);
				return;
		}
	}
}
