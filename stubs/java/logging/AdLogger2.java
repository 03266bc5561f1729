/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus logger, five invented names for one class
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package logging;

public class AdLogger2 {
    public static boolean debugMode;

    public static boolean debugEnabled;

    public static void d(boolean p0, String p1, String p2) {}

    public static void error(String p0, String p1) {}

    public static Object e(String p0, String p1) {
        return null;
    }

    public static String buildTag(String p0) {
        return null;
    }

    public static void debug(boolean p0, String p1, String p2) {}

    public static void log(boolean p0, String p1, String p2) {}

    public static void log(boolean p0, int p1, String p2, String p3, Throwable p4) {}

    public static void debug(String p0, String p1) {}

    public static Object createTag(String p0) {
        return null;
    }

    public static void log(boolean p0, int p1, Object p2, String p3, Object p4) {}

    public static void warn(String p0, String p1) {}

    public static Object logDebug(boolean p0, String p1, String p2) {
        return null;
    }

    public static void logError(String p0, String p1) {}

    public static void logInfo(String p0, String p1) {}

    public static Object formatTag(String p0) {
        return null;
    }

    public static void log(boolean p0, int p1, Object p2, String p3, Throwable p4) {}
}
