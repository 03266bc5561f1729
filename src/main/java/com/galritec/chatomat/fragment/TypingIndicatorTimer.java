/*
 * Counts down two seconds with one-second ticks that do nothing, then hides the item's typing
 * indicator and refreshes PrivateMessageFragment's shared adapter so the list redraws.
 */
package com.galritec.chatomat.fragment;

import android.os.CountDownTimer;

import com.galritec.chatomat.model.ChatListItem;

public final class TypingIndicatorTimer extends CountDownTimer {
    public final ChatListItem item;

    public TypingIndicatorTimer(ChatListItem item) {
        super(2000L, 1000L);
        this.item = item;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        item.setTypingVisibility(false);
        PrivateMessageFragment.adapter.notifyDataSetChanged();
    }
}
