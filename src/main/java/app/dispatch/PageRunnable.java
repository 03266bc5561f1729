/*
 * Runs one of four jobs on a single target chosen by kind. Kinds 0 and 1 call static SDK methods,
 * kind 2 shows the not-joined toast for a ChatroomActivity, and any other kind calls
 * runSyncSocketAndLoadChats on a PrivateMessageFragment.
 */
package app.dispatch;

import com.galritec.chatomat.activity.ChatroomActivity;
import com.galritec.chatomat.fragment.PrivateMessageFragment;

public final class PageRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public PageRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: com.adivery.sdk.m0_2.c((com.adivery.sdk.m0_2) target); break;
            case 1: com.adivery.sdk.t0_2.a((com.adivery.sdk.t0_2) target); break;
            case 2: ChatroomActivity.showNotJoinedToast((ChatroomActivity) target); break;
            // Negative kinds also reach this case.
            default:PrivateMessageFragment.runSyncSocketAndLoadChats((PrivateMessageFragment) target);
        }
    }
}
