/*
 * Stand-in for the AdColony SDK (not served): AdColonyInterstitial (d_2: field h zoneId, a() isExpired, show()), AdColonyAdView (c_2: fields n destroyed, k session), destroy Runnable (a_2), ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package adcolonyapi;

public class SdkLog {
    public static void log(int p0, int p1, boolean p2, String p3) {}
}
