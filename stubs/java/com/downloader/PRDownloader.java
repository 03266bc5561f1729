// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): the entry point. It
// really downloads, with HttpURLConnection on a background thread; callbacks run on the main thread.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each started request runs on one of three daemon threads and stays in the id map until its run
 * ends; pause and cancel only set its status, which the worker's copy loop checks.
 */
public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    static final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });
    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    static final AtomicInteger nextId = new AtomicInteger(1);

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.setStatus(Status.PAUSED);
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.setStatus(Status.CANCELLED);
        }
    }

    public static void cancelAll() {
        for (DownloadRequest request : new ArrayList<>(requests.values())) {
            request.setStatus(Status.CANCELLED);
        }
    }

    // Called by DownloadRequest.start (the library's request queue).
    public static int start(DownloadRequest request) {
        // Ids here are a running counter from 1, unlike PRDownloader, which derives them from url,
        // directory and file name.
        int id = nextId.getAndIncrement();
        requests.put(id, request);
        executor.execute(() -> {
            try {
                request.run();
            } finally {
                requests.remove(id);
            }
        });
        return id;
    }
}
