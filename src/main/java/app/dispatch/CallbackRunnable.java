/*
 * Invokes a static helper with the captured target and argument when run. Type 0 passes the
 * argument as a String. Any other type passes a g_2 value to the g_2.a_2 helper.
 */
package app.dispatch;

import com.applovin.exoplayer2.d.g_2;

/**
 * Runnable that invokes a callback with a captured argument, chosen by {@code type}.
 */
public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public CallbackRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.q0_2.a((com.adivery.sdk.q0_2) this.target, (String) this.arg); break;
            // Every non-zero type takes this branch.
            default: g_2.a_2.c((g_2.a_2) this.target, (g_2) this.arg); break;
        }
    }
}
