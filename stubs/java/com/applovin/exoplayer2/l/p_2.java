/*
 * Stand-in for the ExoPlayer copy inside the AppLovin SDK (not served): AppLovin-shaded ExoPlayer internals (AnalyticsCollector a_2 + AnalyticsListener b_2/EventTime b_2.a_2, ListenerSet.Event p_2.a_2, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.applovin.exoplayer2.l;

import monitoring.Scope;

public interface p_2 {
    public static interface a_2 {
        default void invoke(Object p0) {}

        default Object get() {
            return null;
        }

        default void run(Scope p0) {}
    }
}
