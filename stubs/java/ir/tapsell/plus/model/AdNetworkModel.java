/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): waterfall network params
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class AdNetworkModel {
    public Object getParams() {
        return null;
    }
}
