/*
 * Holds a network-side zone id that is set once at construction; there is no setter.
 */
package app.adnetwork;

public class AdNetworkZone {
    private final String adNetworkZoneId;

    public AdNetworkZone(String adNetworkZoneId) {
        this.adNetworkZoneId = adNetworkZoneId;
    }

    public String getAdNetworkZoneId() {
        return this.adNetworkZoneId;
    }
}
