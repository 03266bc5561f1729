/*
 * Holds an ad failure: the network, the network's zone id, a message and a numeric code. The code
 * is set only through the four-argument constructor. The Gson annotations fix the JSON names of
 * the fields when the object is serialized.
 */
package app.adnetwork;

import ir.tapsell.plus.model.AdNetworkEnum;
import com.google.gson.annotations.SerializedName;

/**
 * Error delivered to show and request callbacks. Its fields serialize under the SerializedName names.
 */
public final class AdError2 {
    @SerializedName("adNetworkZoneId")
    private final String adNetworkZoneId;
    @SerializedName("adNetworkEnum")
    private final AdNetworkEnum adNetworkEnum;
    @SerializedName("errorCode")
    private Integer errorCode;
    @SerializedName("errorMessage")
    private final String errorMessage;

    public AdError2(AdNetworkEnum adNetworkEnum, String adNetworkZoneId, String errorMessage) {
        this.adNetworkZoneId = adNetworkZoneId;
        this.adNetworkEnum = adNetworkEnum;
        this.errorMessage = errorMessage;
    }

    public final AdNetworkEnum getAdNetworkEnum() {
        return this.adNetworkEnum;
    }

    public final String getAdNetworkZoneId() {
        return this.adNetworkZoneId;
    }

    public final Integer getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * The int is boxed so that this field can share the nullable Integer type used by the other
     * constructor.
     */
    public AdError2(String adNetworkZoneId, AdNetworkEnum adNetworkEnum, int errorCode, String errorMessage) {
        this.adNetworkZoneId = adNetworkZoneId;
        this.adNetworkEnum = adNetworkEnum;
        this.errorCode = Integer.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }
}
