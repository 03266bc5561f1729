/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-zone waterfall registry (singleton) and its lookup helpers
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

import ir.tapsell.plus.model.ZoneModelTracker;
import java.util.LinkedHashMap;

public class TrackerLookup {
    public static ZoneModelTracker getTracker(ZoneState p0, String p1) {
        return null;
    }

    public static LinkedHashMap getTrackers(ZoneState p0) {
        return null;
    }

    public ZoneModelTracker findTracker(ZoneState p0, String p1) {
        return null;
    }
}
