/*
 * Runs one of three jobs by kind: kind 0 passes target to a static SDK method, kind 1 casts it to
 * String for s1_2.b, and any other kind goes to a_2.b0.
 */
package app.dispatch;

public final class RunnableDispatcher implements Runnable {
    public final int kind;

    public final Object target;

    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: com.adivery.sdk.m0_2.a((com.adivery.sdk.m0_2) target); break;
            // The String cast accepts null, which is passed on unchanged.
            case 1: com.adivery.sdk.s1_2.b((String) target); break;
            default:com.applovin.exoplayer2.a.a_2.b0((com.applovin.exoplayer2.a.a_2) target);
        }
    }
}
