/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell-SDK logger (logging.Logger is also used as Crashlytics Logger.DEFAULT in app/runnables/CallbackAdapter)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package logging;

public class SdkLog {
    public static void log(String p0, String p1, boolean p2) {}
}
