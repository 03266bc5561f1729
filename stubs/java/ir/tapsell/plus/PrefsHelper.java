/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus prefs singleton
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus;

public class PrefsHelper {
    public static Object getInstance() {
        return null;
    }
}
