/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell-SDK logger (logging.Logger is also used as Crashlytics Logger.DEFAULT in app/runnables/CallbackAdapter)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package logging;

public class Logger {
    public static Logger DEFAULT;

    public void debug(String p0) {}

    public void warn(String p0, Object p1) {}

    public static void log(boolean p0, String p1, String p2) {}
}
