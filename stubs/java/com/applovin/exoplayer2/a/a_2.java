/*
 * Stand-in for the ExoPlayer copy inside the AppLovin SDK (not served): AppLovin-shaded ExoPlayer internals (AnalyticsCollector a_2 + AnalyticsListener b_2/EventTime b_2.a_2, ListenerSet.Event p_2.a_2, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.c.e_2;

public interface a_2 {
    static void b0(a_2 p0) {}

    static void m(com.applovin.exoplayer2.a.b_2.a_2 p0, b_2 p1) {}

    static Object j0(com.applovin.exoplayer2.a.b_2.a_2 p0, e_2 p1, b_2 p2) {
        return null;
    }

    static void u(com.applovin.exoplayer2.a.b_2.a_2 p0, com.applovin.exoplayer2.an.a_2 p1, b_2 p2) {}

    static void g0(com.applovin.exoplayer2.a.b_2.a_2 p0, ak p1, b_2 p2) {}

    static void P(com.applovin.exoplayer2.a.b_2.a_2 p0, b_2 p1) {}

    static void E(com.applovin.exoplayer2.a.b_2.a_2 p0, String p1, b_2 p2) {}

    static void o(com.applovin.exoplayer2.a.b_2.a_2 p0, Exception p1, b_2 p2) {}

    static void I(com.applovin.exoplayer2.a.b_2.a_2 p0, b_2 p1) {}

    static void s(com.applovin.exoplayer2.a.b_2.a_2 p0, e_2 p1, b_2 p2) {}

    static void d0(com.applovin.exoplayer2.a.b_2.a_2 p0, com.applovin.exoplayer2.g.a_2 p1, b_2 p2) {}

    static void k(com.applovin.exoplayer2.a.b_2.a_2 p0, am p1, b_2 p2) {}

    static void Z(com.applovin.exoplayer2.a.b_2.a_2 p0, int p1, b_2 p2) {}

    static void h(com.applovin.exoplayer2.a.b_2.a_2 p0, b_2 p1) {}

    static void x(com.applovin.exoplayer2.a.b_2.a_2 p0, Exception p1, b_2 p2) {}

    static void c(com.applovin.exoplayer2.a.b_2.a_2 p0, String p1, b_2 p2) {}
}
