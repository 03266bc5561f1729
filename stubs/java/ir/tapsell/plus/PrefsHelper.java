/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus prefs singleton
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus;

import android.content.SharedPreferences;

public class PrefsHelper {
    public static PrefsHelper getInstance() {
        return null;
    }

    public SharedPreferences getSharedPreferences() {
        return null;
    }

    public String getValue(String p0) {
        return null;
    }

    public void putValue(String p0, String p1) {}
}
