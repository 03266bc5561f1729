/*
 * Click listener that passes the click and its view to one of two static handlers chosen by
 * caseId: 0 goes to BlockUsersListActivity.onBackClicked, and any other value goes to
 * OfferWallDialog.onDismissDialogClick.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.OfferWallDialog;

public final class BlockUsersOrOfferWallClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public BlockUsersOrOfferWallClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				BlockUsersListActivity.onBackClicked((BlockUsersListActivity) this.target, view);
				return;
			default:
				OfferWallDialog.onDismissDialogClick((OfferWallDialog) this.target, view);
				return;
		}
	}
}
