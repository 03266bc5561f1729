/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): waterfall report helper
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package report;

import ir.tapsell.plus.model.WaterfallItemStatus;
import ir.tapsell.plus.model.ZoneModelTracker;

public class ViewInfoHelper {
    public static WaterfallItemStatus getStatus(ZoneModelTracker p0) {
        return null;
    }

    public static String getViewId(ZoneModelTracker p0, WaterfallItemStatus p1) {
        return null;
    }
}
