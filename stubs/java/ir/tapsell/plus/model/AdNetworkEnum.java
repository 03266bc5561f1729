/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): network enum
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public enum AdNetworkEnum {
    AD_MOB, AD_COLONY, CHARTBOOST, APPLOVIN, TAPSELL, UNITY_ADS, FACEBOOK, VUNGLE, MINTEGRAL;
}
