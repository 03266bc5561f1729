/*
 * Runs one of three jobs picked by kind: kinds 0 and 1 pass target to static library methods, and
 * any other kind passes an EditProfileActivity to onSocketConnected.
 */
package app.dispatch;

import com.galritec.chatomat.activity.EditProfileActivity;

public final class ProfileRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public ProfileRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: com.adivery.sdk.m0_2.b((com.adivery.sdk.m0_2) target); break;
            case 1: com.applovin.exoplayer2.ui.d_2.a((com.applovin.exoplayer2.ui.d_2) target); break;
            default:EditProfileActivity.onSocketConnected((EditProfileActivity) target);
        }
    }
}
