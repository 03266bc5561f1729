// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): OnDownloadListener, told when a download completes or fails.
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
