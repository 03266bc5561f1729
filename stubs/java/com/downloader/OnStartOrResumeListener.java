// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): OnStartOrResumeListener, told when a download starts running.
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
