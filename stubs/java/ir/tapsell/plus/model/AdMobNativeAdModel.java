/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlusAdModel subclass for AdMob native
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class AdMobNativeAdModel {
    public AdMobNativeAdModel(String p0, String p1, String p2) {
    }
}
