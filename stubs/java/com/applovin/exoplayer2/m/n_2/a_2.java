/*
 * Stand-in for the ExoPlayer copy inside the AppLovin SDK (not served): AppLovin-shaded ExoPlayer internals (AnalyticsCollector a_2 + AnalyticsListener b_2/EventTime b_2.a_2, ListenerSet.Event p_2.a_2, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.applovin.exoplayer2.m.n_2;

import ir.tapsell.sdk.utils.e_2;

public class a_2 {
    public static void a(a_2 p0, Exception p1) {}

    public static void e(a_2 p0, com.applovin.exoplayer2.c.e_2 p1) {}
}
