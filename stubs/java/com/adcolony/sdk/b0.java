/*
 * Stand-in for the AdColony SDK (not served): AdColonyInterstitial (d_2: field h zoneId, a() isExpired, show()), AdColonyAdView (c_2: fields n destroyed, k session), destroy Runnable (a_2), ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adcolony.sdk;

public class b0 {
    public static boolean p(Runnable p0) {
        return false;
    }
}
