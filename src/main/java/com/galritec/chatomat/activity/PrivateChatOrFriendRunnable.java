/*
 * Runnable that, by caseId, calls PrivateChatActivity.onNewPvPrepared (0), calls t(true) on an f_2
 * target (1), or shows the interstitial held by an AdColonyAdResponse (any other value).
 */
package com.galritec.chatomat.activity;

import i4.f_2;

public final class PrivateChatOrFriendRunnable implements Runnable {
	public final int caseId;
	public final Object target;

	public PrivateChatOrFriendRunnable(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void run() {
		switch (this.caseId) {
			case 0:
				PrivateChatActivity.onNewPvPrepared((PrivateChatActivity) this.target);
				return;
			case 1:
				((f_2) this.target).t(true);
				return;
			default:
				((ads.adcolony.AdColonyAdResponse) this.target).interstitial.show();
				return;
		}
	}
}
