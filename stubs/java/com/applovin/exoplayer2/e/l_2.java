/*
 * Stand-in for the ExoPlayer copy inside the AppLovin SDK (not served): AppLovin-shaded ExoPlayer internals (AnalyticsCollector a_2 + AnalyticsListener b_2/EventTime b_2.a_2, ListenerSet.Event p_2.a_2, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.applovin.exoplayer2.e;

import android.net.Uri;
import java.util.Map;

public interface l_2 {
    default h_2[] createExtractors() {
        return null;
    }

    default h_2[] a(Uri p0, Map p1) {
        return null;
    }
}
