/*
 * Runs one of two deferred actions by type. Type 0 forwards a String to a static helper. Other
 * values handle a typing event in a private chat. When the event's id matches the open chat's
 * friend, the typing text is shown and a new countdown timer is stored on the activity.
 */
package app.dispatch;

import android.os.CountDownTimer;
import android.view.View;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.activity.PrivateChatOnlineTimer;

import java.io.Serializable;

/**
 * The arg is a Serializable, so it can hold either the String for type 0 or the Object array of
 * the typing event.
 */
public final class PrivateChatTypingTask implements Runnable {
    public final int type;
    public final Object target;
    public final Serializable arg;

    public PrivateChatTypingTask(Object target, Serializable arg, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                com.adivery.sdk.m0_2.b((com.adivery.sdk.m0_2) this.target, (String) this.arg);
                // Returns straight away so control does not fall into the typing branch below.
                return;
            default:
                PrivateChatActivity.TypingListener listener = (PrivateChatActivity.TypingListener) this.target;
                Object[] args = (Object[]) this.arg;
                listener.getClass();
                try {
                    // Typing events from anyone other than the friend in this chat are ignored.
                    if (args[0].equals(listener.owner.idOfFriend)) {
                        CountDownTimer countDownTimer = listener.owner.isTypingCountDownTimer;
                        // Cancels the previous countdown first, so repeated typing events restart
                        // the period instead of running timers side by side.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        PrivateChatActivity privateChatActivity = listener.owner;
                        privateChatActivity.onlineTextView.setText(privateChatActivity.getString(R.string.typing));
                        listener.owner.onlineTextView.setVisibility(View.VISIBLE);
                        // The started timer is stored so the next typing event can cancel it.
                        listener.owner.isTypingCountDownTimer = new PrivateChatOnlineTimer(listener).start();
                    }
                } catch (Exception e) {
                    // Any failure, such as an empty argument array, is printed and the event
                    // dropped.
                    e.printStackTrace();
                    return;
                }
        }
    }
}
