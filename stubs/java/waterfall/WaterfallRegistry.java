/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-zone waterfall registry (singleton) and its lookup helpers
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.ZoneModelTracker;
import java.util.LinkedHashMap;
import java.util.Map;

public class WaterfallRegistry {
    public Map<String, ZoneState> zoneStates;

    public static WaterfallRegistry getInstance() {
        return null;
    }

    public boolean hasZone(String p0) {
        return false;
    }

    public static TrackerLookup getTrackerLookup() {
        return null;
    }

    public ZoneWaterfall getZone(String p0) {
        return null;
    }

    public boolean contains(String p0) {
        return false;
    }

    public ZoneState getZoneState(String p0) {
        return null;
    }

    public ZoneModel getZoneModel(String p0, String p1) {
        return null;
    }

    public static ZoneStateHelper getZoneStateHelper() {
        return null;
    }

    public LinkedHashMap<String, ZoneModelTracker> getTrackers(String p0) {
        return null;
    }
}
