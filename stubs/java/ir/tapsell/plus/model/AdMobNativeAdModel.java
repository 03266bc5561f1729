/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlusAdModel subclass for AdMob native
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class AdMobNativeAdModel extends TapsellPlusAdModel {
    public AdMobNativeAdModel(String responseId, String zoneId, String adId) {
        super(responseId, zoneId);
    }
}
