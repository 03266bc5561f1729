/*
 * Runs one of two deferred calls by type. Type 0 forwards to a static helper. Every other value
 * tells a PrivateChatActivity that its stored messages have been loaded.
 */
package app.dispatch;

import com.galritec.chatomat.activity.PrivateChatActivity;

/**
 * Runnable that runs one of two deferred actions, chosen by {@code type}.
 */
public final class PrivateChatOpenTask implements Runnable {
    public final int type;
    public final Object target;

    public PrivateChatOpenTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.q1_2.a_2.a((com.adivery.sdk.q1_2.a_2) this.target); break;
            // Any non-zero type treats the target as a PrivateChatActivity.
            default: PrivateChatActivity.onDbMessagesLoaded((PrivateChatActivity) this.target); break;
        }
    }
}
