/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the ad model passed to request and
 * show callbacks.
 */
package ir.tapsell.plus.model;

public class TapsellPlusAdModel {
    private final String responseId;
    private final String zoneId;

    public TapsellPlusAdModel(String responseId, String zoneId) {
        this.responseId = responseId;
        this.zoneId = zoneId;
    }

    public String getResponseId() {
        return responseId;
    }
}
