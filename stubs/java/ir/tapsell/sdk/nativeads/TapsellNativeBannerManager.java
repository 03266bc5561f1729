/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell SDK classes used only in dead branches of merged classes (PermanentBanRunnable, ResultDispatchRunnable, TargetClickListener, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.sdk.nativeads;

import android.app.Activity;

public class TapsellNativeBannerManager {
    public static void recordTapsellPlusDoing(Activity p0, String p1, Object p2) {}

    public static class Builder {
        public Builder setParentView(Object p0) {
            return null;
        }

        public Builder setContentViewTemplate(Object p0) {
            return null;
        }

        public Object inflateTemplate(Activity p0) {
            return null;
        }
    }
}
