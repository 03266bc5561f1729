/*
 * Stand-in for the AdColony SDK (not served): AdColonyInterstitialListener / AdColonyAdViewListener (abstract classes)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package adcolonyapi;

public class InterstitialListener {
    public void onClosed(com.adcolony.sdk.d_2 p0) {}

    public void onExpiring(com.adcolony.sdk.d_2 p0) {}

    public void onOpened(com.adcolony.sdk.d_2 p0) {}

    public void onClicked() {}

    public void onRequestNotFilled() {}

    public void onRequestFilled(com.adcolony.sdk.d_2 p0) {}
}
