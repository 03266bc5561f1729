/*
 * Stand-in for the Sentry Android SDK (not served): sentry-android internals in dead branches of merged classes: s_2 AppLifecycleIntegration (field c watcher), d_2 ActivityFramesTracker (field a ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package io.sentry.android.core;

import androidx.core.app.FrameMetricsAggregator;

public class d_2 {
    public FrameMetricsAggregator a;

    public static Object d;

    public String h;

    public void show() {}

    public static void a(d_2 p0) {}

    public boolean a() {
        return false;
    }

    public static class b_2 {
    }
}
