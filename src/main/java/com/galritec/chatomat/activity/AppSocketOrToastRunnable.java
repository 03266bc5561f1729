/*
 * Runnable that, by caseId, either copies the connected socket's id into the shared static
 * App.socketId (0) or shows the timeout toast for a guest login (any other value).
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.GuestLoginFragment.LoginCallback;

public final class AppSocketOrToastRunnable implements Runnable {
	public final int caseId;
	public final Object target;

	public AppSocketOrToastRunnable(Object obj, int i) {
		this.caseId = i;
		this.target = obj;
	}

	public final void run() {
		switch (this.caseId) {
			case 0:
				MainActivity.ConnectListener listener = (MainActivity.ConnectListener) this.target;
				try {
					// Any exception, including one from a null socket, is caught and printed, and
					// App.socketId keeps its previous value.
					App.socketId = listener.activity.mSocket.id();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			default:
				LoginCallback callback = (LoginCallback) this.target;
				AppToastUtils.showToast(callback.fragment.context, R.string.timeout_error_message, callback.fragment.context, 0);
				return;
		}
	}
}
