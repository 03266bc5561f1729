/*
 * Carries a loaded AdColony ad and its zone id through the shared ZoneState type; each constructor
 * sets one of the two ad fields and leaves the other null.
 */
package ads.adcolony;

import app.adnetwork.ZoneState;

public final class AdColonyAdResponse extends ZoneState {
    public com.adcolony.sdk.d_2 interstitial;
    public com.adcolony.sdk.c_2 banner;

    public AdColonyAdResponse(com.adcolony.sdk.d_2 interstitial, String adNetworkZoneId) {
        super(adNetworkZoneId);
        this.interstitial = interstitial;
    }

    public AdColonyAdResponse(com.adcolony.sdk.c_2 banner, String adNetworkZoneId) {
        super(adNetworkZoneId);
        this.banner = banner;
    }
}
