/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-network GDPR manager base (abstract, generic in AdNetwork: GdprManager<?>) — two names
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package gdpr;

import android.content.Context;

public class GdprManager<T> {
    public String consent;

    public T getOptions() {
        return null;
    }

    public void applyConsent(Context p0, boolean p1) {}

    public void notifyConsent(boolean p0) {}
}
