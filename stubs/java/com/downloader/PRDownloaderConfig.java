// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): PRDownloaderConfig.
// The stand-in keeps no download database, so the flag is only stored; the timeouts (20 s) and
// the user agent are the library's defaults, fixed in DownloadRequest.
package com.downloader;

public class PRDownloaderConfig {
    final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
