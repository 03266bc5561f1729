// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): Status of a request.
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
