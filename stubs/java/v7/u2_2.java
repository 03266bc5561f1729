/*
 * Stand-in for the Sentry Android SDK (not served): sentry-android internals in dead branches of merged classes: s_2 AppLifecycleIntegration (field c watcher), d_2 ActivityFramesTracker (field a ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package v7;

public class u2_2 {
    public Logger getLogger() {
        return null;
    }

    public static interface Logger {
        default void d(t2_2 p0, String p1, Throwable p2) {}
    }
}
