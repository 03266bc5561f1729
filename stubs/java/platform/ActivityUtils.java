/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): isActivityDead(Activity); device session singleton (field deviceId)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package platform;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isActivityDead(Activity p0) {
        return false;
    }
}
