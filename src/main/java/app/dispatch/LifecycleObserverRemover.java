package app.dispatch;

import androidx.lifecycle.ProcessLifecycleOwner;

import io.sentry.android.core.s_2;

/**
 * Runnable that runs one of two deferred actions, chosen by {@code type}; the second one
 * removes an observer from the process lifecycle.
 */
public final class LifecycleObserverRemover implements Runnable {
    public final int type;
    public final Object target;

    public LifecycleObserverRemover(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.q0_2.c((com.adivery.sdk.q0_2) this.target); break;
            default: {
                s_2 integration = (s_2) this.target;
                // Throws NullPointerException on a null target before the lifecycle is touched.
                integration.getClass();
                // The observer then stops receiving app-wide foreground and background events.
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(integration.c);
                break;
            }
        }
    }
}
