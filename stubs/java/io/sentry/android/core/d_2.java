/*
 * Stand-in for the Sentry Android SDK (not served): sentry-android internals in dead branches of merged classes: s_2 AppLifecycleIntegration (field c watcher), d_2 ActivityFramesTracker (field a ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package io.sentry.android.core;

public class d_2 {
    public Object a;

    public static Object d;

    public Object h;

    public void show() {}

    public static void a(d_2 p0) {}

    public boolean a() {
        return false;
    }

    public static class b_2 {
    }
}
