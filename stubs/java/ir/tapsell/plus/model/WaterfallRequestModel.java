/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus JSON/state models (Gson)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class WaterfallRequestModel {
    public WaterfallRequestModel(String p0, String p1, int p2, String p3, String p4, String p5) {
    }

    public void setSize(String p0) {}
}
