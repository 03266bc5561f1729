/*
 * Runnable carrying a kind code, a target and a payload; run() passes both objects to one of two
 * static calls chosen by kind.
 */
package app.dispatch;

public final class ArgumentRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ArgumentRunnable(int i, Object object1, Object object2) {
        this.kind = i;
        this.target = object1;
        this.payload = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.o0_2.a((com.adivery.sdk.o0_2) this.target, (String) this.payload);
                return;
            // Any kind other than 0 lands here, so both objects must then match the second call's
            // parameter types.
            default:
                com.applovin.exoplayer2.m.n_2.a_2.e((com.applovin.exoplayer2.m.n_2.a_2) this.target,
                        (com.applovin.exoplayer2.c.e_2) this.payload);
        }
    }
}
