/*
 * Click listener that dispatches by caseId: 0 to PrivacyActivity.onBackClicked, 1 to
 * OfferWallDialog.onWatchAdType2Click, and any other value to OnlineUserFragment.openFilterDialog.
 * Each call receives the target, cast to the handler's owner type, and the clicked view.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.OfferWallDialog;
import com.galritec.chatomat.fragment.OnlineUserFragment;

public final class PrivacyOrOfferWallClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public PrivacyOrOfferWallClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				PrivacyActivity.onBackClicked((PrivacyActivity) this.target, view);
				return;
			case 1:
				OfferWallDialog.onWatchAdType2Click((OfferWallDialog) this.target, view);
				return;
			default:
				OnlineUserFragment.openFilterDialog((OnlineUserFragment) this.target, view);
				return;
		}
	}
}
