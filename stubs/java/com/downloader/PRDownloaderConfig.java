// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): PRDownloaderConfig.
// The stand-in keeps no download database, so the flag is only stored.
package com.downloader;

public class PRDownloaderConfig {
    final boolean databaseEnabled;
    final int readTimeout = 20000;
    final int connectTimeout = 20000;
    final String userAgent = "PRDownloader";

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
