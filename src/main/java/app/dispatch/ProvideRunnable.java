/*
 * Runnable for two actions. Kind 0 forwards a target and a string to a static call. Any other kind
 * completes a deferred provider by installing the instance once and handing it to the waiting
 * handler.
 */
package app.dispatch;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import provider.DeferredProvider;

public final class ProvideRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ProvideRunnable(int i, Object object1, Object object2) {
        this.kind = i;
        this.target = object1;
        this.payload = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.p0_2.b((com.adivery.sdk.p0_2) this.target, (String) this.payload);
                return;
            default:
                DeferredProvider holder = (DeferredProvider) this.target;
                Provider instance = (Provider) this.payload;
                // A delegate that is no longer EMPTY means the holder was already provided, so a
                // second call fails here.
                if (holder.delegate != DeferredProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler callback;
                // Reading and clearing the handler and setting the delegate happen under the
                // holder's monitor. Other code synchronized on the holder therefore sees the three
                // changes as one step.
                synchronized (holder) {
                    callback = holder.handler;
                    holder.handler = null;
                    holder.delegate = instance;
                }
                // The handler is invoked after the lock is released, so its work does not run
                // while holding the holder's monitor.
                callback.handle(instance);
        }
    }
}
