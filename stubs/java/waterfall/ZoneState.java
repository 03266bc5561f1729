/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-zone waterfall state; ZoneWaterfall is a second name for it
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModelTracker;
import java.util.LinkedHashMap;

public class ZoneState {
    public ZoneState(String zoneId, WaterfallModel waterfall) {
        this.zoneId = zoneId;
        this.waterfall = waterfall;
    }

    public WaterfallModel waterfall;

    public LinkedHashMap<String, ZoneModelTracker> trackers;

    public RequestStateEnum requestState;

    public String zoneId;
}
