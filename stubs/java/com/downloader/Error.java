// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): Error, why a download
// failed (HTTP response code of a server error, 0 for a connection error).
package com.downloader;

public class Error {
    private final boolean serverError;
    private final int responseCode;

    public Error(boolean serverError, int responseCode) {
        this.serverError = serverError;
        this.responseCode = responseCode;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return !serverError;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
