/*
 * Click listener that dispatches by caseId: 0 to SpinWheelActivity.onRewardedAdButtonClicked, 1 to
 * ClearDataBottomDialog.showClearGifsDialog, and any other value to
 * GifKeyBoardAdapter.dismissPaymentOnCancel. The target is cast only on click, so a mismatched
 * type fails then.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;

public final class SpinWheelOrGifClickListener implements View.OnClickListener {
	public final int caseId;
	public final Object target;

	public SpinWheelOrGifClickListener(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				SpinWheelActivity.onRewardedAdButtonClicked((SpinWheelActivity) this.target, view);
				return;
			case 1:
				ClearDataBottomDialog.showClearGifsDialog((ClearDataBottomDialog) this.target, view);
				return;
			default:
				GifKeyBoardAdapter.dismissPaymentOnCancel((GifKeyBoardAdapter) this.target, view);
				return;
		}
	}
}
