/*
 * Click listener that dismisses its SmallPrimaryDialog on click. Both switch branches do the same
 * thing, so caseId has no effect on behaviour.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class DismissClickListener2 implements View.OnClickListener {
	public final int caseId;
	public final SmallPrimaryDialog dialog;

	public DismissClickListener2(SmallPrimaryDialog smallPrimaryDialog, int i) {
		this.caseId = i;
		this.dialog = smallPrimaryDialog;
	}

	public final void onClick(View view) {
		switch (this.caseId) {
			case 0:
				this.dialog.dismiss();
				return;
			default:
				this.dialog.dismiss();
				return;
		}
	}
}
