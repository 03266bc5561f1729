/*
 * Stand-in for the ExoPlayer copy inside the AppLovin SDK (not served): AppLovin-shaded ExoPlayer internals (AnalyticsCollector a_2 + AnalyticsListener b_2/EventTime b_2.a_2, ListenerSet.Event p_2.a_2, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.applovin.exoplayer2.l;

import com.downloader.Progress;
import java.util.Collection;
import monitoring.Scope;
import priority.Priority;

public interface p_2 {
    public static interface a_2 {
        Object Priority = null;

        Object SideSheetBehavior = null;

        void invoke(Object p0);

        Object get();

        Object execute();

        Object call();

        Object apply(Object p0);

        void run(Scope p0);

        void onProgress(Progress p0);

        public static class EventTarget {
            public Object getPriority() {
                return null;
            }

            public Collection withPriority(Priority p0) {
                return null;
            }
        }

        public static class PersistedEvent {
            public Object getId() {
                return null;
            }

            public Object getEvent() {
                return null;
            }

            public Object getTarget() {
                return null;
            }
        }

        public static class PersistedEventValue {
        }

        public static class Priority {
        }

        public static interface ResultCallback {
        }

        public static class SideSheetBehavior {
        }
    }
}
