/*
 * Stand-in for the PRDownloader library (package com.downloader), which no registry here serves.
 * Only the members that the app calls; written from those calls. Downloads really run, with
 * OkHttp (see DownloadRequest).
 */
package com.downloader;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    /** Partly downloaded files that can be resumed: temp file -> when it was last written. */
    static final Map<File, Long> RESUMABLE = new ConcurrentHashMap<>();
    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    static PRDownloaderConfig config() {
        return config;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    static int add(final DownloadRequest request) {
        request.id = IDS.incrementAndGet();
        REQUESTS.put(request.id, request);
        WORKERS.execute(request::run);
        return request.id;
    }

    public static void pause(int id) {
        DownloadRequest r = REQUESTS.get(id);
        if (r != null) {
            r.stop(Status.PAUSED);
        }
    }

    /** Continues a paused download from the bytes it has. */
    public static void resume(int id) {
        DownloadRequest r = REQUESTS.get(id);
        if (r != null && r.status == Status.PAUSED) {
            r.status = Status.QUEUED;
            WORKERS.execute(r::run);
        }
    }

    public static void cancel(int id) {
        DownloadRequest r = REQUESTS.get(id);
        if (r != null) {
            r.stop(Status.CANCELLED);
        }
    }

    public static void cancelAll() {
        for (DownloadRequest r : REQUESTS.values()) {
            r.stop(Status.CANCELLED);
        }
    }

    public static Status getStatus(int id) {
        DownloadRequest r = REQUESTS.get(id);
        return r == null ? Status.UNKNOWN : r.status;
    }

    /** Drops the resumable records, and their temp files, not written for the given number of days. */
    public static void cleanUp(int days) {
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        for (Iterator<Map.Entry<File, Long>> it = RESUMABLE.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<File, Long> e = it.next();
            if (e.getValue() < limit) {
                e.getKey().delete();
                it.remove();
            }
        }
    }
}
