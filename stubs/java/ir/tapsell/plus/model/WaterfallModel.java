/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus JSON/state models (Gson)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

import java.util.List;

public class WaterfallModel {
    public List<ZoneModel> getWaterfall() {
        return null;
    }

    public String getRequestId() {
        return null;
    }
}
