/*
 * Countdown that, once start() is called, shows the offline label in the private chat's online
 * text view after two seconds, unless cancel() is called first.
 */
package com.galritec.chatomat.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.galritec.chatomat.R;

public final class PrivateChatOnlineTimer extends CountDownTimer {
	public final PrivateChatActivity.TypingListener listener;

	public PrivateChatOnlineTimer(PrivateChatActivity.TypingListener listener) {
		// Runs 2000 ms in total with 1000 ms ticks, and the ticks do nothing.
		super(2000, 1000);
		this.listener = listener;
	}

	public final void onFinish() {
		this.listener.activity.onlineTextView.setText(this.listener.activity.getString(R.string.offline_chat_text));
		this.listener.activity.onlineTextView.setVisibility(View.VISIBLE);
	}

	public final void onTick(long j) {
	}
}
