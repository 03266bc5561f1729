/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus JSON/state models (Gson)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

import java.util.ArrayList;

public class WaterfallReportModel {
    public WaterfallReportModel(ArrayList<WaterfallViewInfo> p0) {
    }
}
