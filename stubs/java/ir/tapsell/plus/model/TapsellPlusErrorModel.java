/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the error model passed to
 * AdShowListener.onError.
 */
package ir.tapsell.plus.model;

public class TapsellPlusErrorModel {
    private final String responseId;
    private final String zoneId;
    private final String errorMessage;

    public TapsellPlusErrorModel(String responseId, String zoneId, String errorMessage) {
        this.responseId = responseId;
        this.zoneId = zoneId;
        this.errorMessage = errorMessage;
    }
}
