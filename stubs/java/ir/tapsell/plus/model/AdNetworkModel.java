/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): waterfall network params
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class AdNetworkModel {
    public Params getParams() {
        return null;
    }

    public static class Params {
        public String getId() {
            return null;
        }

        public String getSignature() {
            return null;
        }

        public String getKey() {
            return null;
        }
    }
}
