/*
 * Stand-in for the ExoPlayer copy inside the AppLovin SDK (not served): AppLovin-shaded ExoPlayer internals (AnalyticsCollector a_2 + AnalyticsListener b_2/EventTime b_2.a_2, ListenerSet.Event p_2.a_2, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.applovin.exoplayer2.e;

import android.net.Uri;
import app.dispatch.ExtractorProvider;
import app.dispatch.ExtractorProvider2;
import java.util.Map;

public class c0_2 {
    public static h_2[] a(ExtractorProvider p0, Uri p1, Map p2) {
        return null;
    }

    public static h_2[] a(ExtractorProvider2 p0, Uri p1, Map p2) {
        return null;
    }
}
