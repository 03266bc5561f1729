/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TextUtils-like
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package util;

public class StringUtils {
    public static boolean isEmpty(Object p0) {
        return false;
    }
}
