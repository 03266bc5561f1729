/*
 * Stand-in for the Sentry Android SDK (not served): sentry-android internals in dead branches of merged classes: s_2 AppLifecycleIntegration (field c watcher), d_2 ActivityFramesTracker (field a ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package io.sentry.android.core;

import androidx.core.app.FrameMetricsAggregator;

public class d_2 {
    public FrameMetricsAggregator a;
}
