/*
 * Stand-in for the AdColony SDK (not served): AdColonyInterstitial (d_2: field h zoneId, a() isExpired, show()), AdColonyAdView (c_2: fields n destroyed, k session), destroy Runnable (a_2), ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adcolony.sdk;

public class a_2 implements Runnable {
    public a_2(c_2 adView) {
    }

    public void run() {}
}
