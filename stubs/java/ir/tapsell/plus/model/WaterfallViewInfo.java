/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus JSON/state models (Gson)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class WaterfallViewInfo {
    public static class WaterfallViewInfoBuilder {
        public static WaterfallViewInfoBuilder aWaterfallViewInfo(String p0, AdNetworkEnum p1, WaterfallItemStatus p2) {
            return null;
        }

        public WaterfallViewInfoBuilder withMessage(String p0) {
            return null;
        }

        public WaterfallViewInfoBuilder withErrorCode(String p0) {
            return null;
        }

        public WaterfallViewInfo build() {
            return null;
        }
    }
}
