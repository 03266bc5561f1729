/*
 * Stand-in for the AdColony SDK (not served): AdColonyInterstitialListener / AdColonyAdViewListener (abstract classes)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package adcolonyapi;

public class AdViewListener {
    public void onRequestFilled(com.adcolony.sdk.c_2 p0) {}
}
