/*
 * Runs one of three small jobs, chosen by type. Type 0 forwards a user-joined event to an
 * online-user fragment. Type 1 registers a provider with a LazySet. Any other type adds the
 * activity argument to the target's a field.
 */
package app.runnables;

import components.LazySet;

import android.app.Activity;

import com.galritec.chatomat.fragment.GroupOnlineUserFragment;

import io.sentry.android.core.d_2;

import com.google.firebase.inject.Provider;

/**
 * Runs one of several small tasks, chosen by {@code type}.
 */
public final class DispatchRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch(type) {
            case 0:
                GroupOnlineUserFragment.handleUserJoined(((GroupOnlineUserFragment)target), (Object[])argument);
                break;
            case 1:
                LazySet serialExecutor = (LazySet)target;
                final Provider r = (Provider)argument;

                // Holding the set's lock keeps the actualSet check and the add together, so the
                // provider is either queued in providers for later or has get called and its value
                // added right away.
                synchronized (serialExecutor) {
                    if (serialExecutor.actualSet == null) {
                        serialExecutor.providers.add(r);
                    } else {
                        serialExecutor.actualSet.add(r.get());
                    }
                }
                break;
            default:
                d_2 activityCallbacks = (d_2)target;
                final Activity activity = (Activity) argument;

                // Other types carry an Activity as the argument, and the cast fails for any other
                // object.
                activityCallbacks.a.add(activity);
                break;
        }
    }
}
