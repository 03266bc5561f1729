// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): DownloadRequest. It
// really downloads the URL with HttpURLConnection into dirPath/fileName (through a .temp file),
// telling its listeners on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies the response on the worker thread into a .temp file beside the target, then renames it
 * over the target; each listener call is posted to the main thread, and any status other than
 * RUNNING, set from another thread, stops the copy loop.
 */
public class DownloadRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private volatile Status status = Status.QUEUED;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        return PRDownloader.start(this);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    // Runs on a PRDownloader worker thread.
    public void run() {
        if (status != Status.QUEUED) {
            finishStopped();
            return;
        }
        status = Status.RUNNING;
        post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        File target = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("User-Agent", "PRDownloader");
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(new Error(true, code));
                return;
            }
            long total = connection.getContentLengthLong();
            new File(dirPath).mkdirs();
            long done = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (status != Status.RUNNING) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        progress(done, total);
                    }
                }
            }
            // A pause ends the download like a cancel but deletes the partial file and calls no
            // listener, unlike PRDownloader, where a paused download keeps its data and can be
            // resumed.
            if (status != Status.RUNNING) {
                temp.delete();
                finishStopped();
                return;
            }
            progress(done, total < 0 ? done : total);
            target.delete();
            if (!temp.renameTo(target)) {
                fail(new Error(false, 0));
                return;
            }
            status = Status.COMPLETED;
            post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (Exception e) {
            temp.delete();
            fail(new Error(false, 0));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void progress(long done, long total) {
        final Progress progress = new Progress(done, total);
        post(() -> {
            if (onProgressListener != null && status != Status.CANCELLED && status != Status.PAUSED) {
                onProgressListener.onProgress(progress);
            }
        });
    }

    private void fail(final Error error) {
        status = Status.FAILED;
        post(() -> {
            if (onDownloadListener != null) {
                onDownloadListener.onError(error);
            }
        });
    }

    private void finishStopped() {
        if (status == Status.CANCELLED) {
            post(() -> {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
