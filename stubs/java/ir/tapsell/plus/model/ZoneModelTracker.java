/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus JSON/state models (Gson)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class ZoneModelTracker {
    public ZoneModelTracker(AdNetworkEnum p0) {
    }

    public void setHasFilled(boolean p0) {}

    public void setFillTimestamp(long p0) {}

    public void setHasErrorInRequest(boolean p0) {}

    public void setRequestErrorMessage(String p0) {}

    public void setRequestErrorCode(Integer p0) {}

    public void setRequestErrorTimestamp(long p0) {}

    public boolean hasTriedToRequest() {
        return false;
    }

    public void setHasTriedToRequest(boolean p0) {}

    public void setRequestTimestamp(long p0) {}

    public boolean hasFilled() {
        return false;
    }

    public boolean hasTriedToShow() {
        return false;
    }

    public void setHasTriedToShow(boolean p0) {}

    public void setShowTimestamp(long p0) {}

    public AdNetworkEnum getAdNetworkEnum() {
        return null;
    }

    public String getRequestErrorMessage() {
        return null;
    }

    public String getRequestErrorCode() {
        return null;
    }

    public String getShowErrorMessage() {
        return null;
    }

    public String getShowErrorCode() {
        return null;
    }

    public void setHasWin(boolean p0) {}

    public void setWinTimestamp(long p0) {}
}
