// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served):
// DownloadRequestBuilder, what PRDownloader.download(url, dir, name) returns.
package com.downloader.request;

public class DownloadRequestBuilder {
    final String url;
    final String dirPath;
    final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
