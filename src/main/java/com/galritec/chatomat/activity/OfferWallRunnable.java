package com.galritec.chatomat.activity;

import app.util.AppUtils;

import com.galritec.chatomat.R;
import com.galritec.chatomat.dialog.OfferWallDialog;

/**
 * caseId 0 needs a MainActivity.OfferWallInitListener.HideAlertTask target and slides the
 * offer-wall alert out. Any other value needs an OfferWallDialog.
 */
public final class OfferWallRunnable implements Runnable {
	public final int caseId;
	public final Object target;

	public OfferWallRunnable(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void run() {
		switch (this.caseId) {
			case 0:
				MainActivity mainActivity = ((MainActivity.OfferWallInitListener.HideAlertTask) this.target).parent.activity;
				AppUtils.makeInvisibleWithAnimation(mainActivity, mainActivity.offerWallAlertView, R.anim.slide_out_top);
				return;
			default:
				OfferWallDialog.hideProgressBars((OfferWallDialog) this.target);
				return;
		}
	}
}
