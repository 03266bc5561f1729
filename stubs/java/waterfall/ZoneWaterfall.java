/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-zone waterfall state; ZoneWaterfall is a second name for it
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

import ir.tapsell.plus.model.WaterfallModel;

public class ZoneWaterfall extends ZoneState {
    public ZoneWaterfall(String zoneId, WaterfallModel waterfall) {
        super(zoneId, waterfall);
    }
}
