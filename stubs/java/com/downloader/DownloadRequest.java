/*
 * Stand-in for PRDownloader's DownloadRequest (see PRDownloader): one file download, fetched with
 * OkHttp on a background thread into <file>.temp, which is renamed to the file when complete. A
 * paused download keeps its temp file and resumes with an HTTP Range request (or from the start
 * when the server answers without one). The listeners are called on the main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    final String url;
    final File file;
    final File temp;
    private final int connectTimeout;
    int id;
    volatile Status status = Status.QUEUED;
    private volatile boolean stop;
    private OnStartOrResumeListener onStartOrResume;
    private OnPauseListener onPause;
    private OnCancelListener onCancel;
    private OnProgressListener onProgress;
    private OnDownloadListener onDownload;

    DownloadRequest(DownloadRequestBuilder b) {
        url = b.url;
        file = new File(b.dirPath, b.fileName);
        temp = new File(b.dirPath, b.fileName + ".temp");
        connectTimeout = b.connectTimeout;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) {
        onStartOrResume = l;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener l) {
        onPause = l;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener l) {
        onCancel = l;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener l) {
        onProgress = l;
        return this;
    }

    /** Queues the download and returns its id. */
    public int start(OnDownloadListener listener) {
        onDownload = listener;
        // Ids come from a counter in PRDownloader.add, so each start gets a new id even for the
        // same URL, directory and file name, while the library derives the id from those three
        // values.
        return PRDownloader.add(this);
    }

    /** Runs on a worker thread. */
    void run() {
        if (status != Status.QUEUED) {
            stopped();
            return;
        }
        stop = false;
        status = Status.RUNNING;
        post(new Runnable() {
            public void run() {
                if (onStartOrResume != null) onStartOrResume.onStartOrResume();
            }
        });
        PRDownloaderConfig config = PRDownloader.config();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout > 0 ? connectTimeout : config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS).build();
        try {
            file.getParentFile().mkdirs();
            long have = temp.exists() ? temp.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                boolean append = have > 0 && response.code() == 206;
                if (!append) {
                    have = 0;
                }
                long length = response.body().contentLength();
                final long total = length < 0 ? -1 : have + length;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buf = new byte[8192];
                    for (int n; !stop && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        have += n;
                        if (config.databaseEnabled) {
                            PRDownloader.RESUMABLE.put(temp, System.currentTimeMillis());
                        }
                        final Progress progress = new Progress(have, total);
                        post(new Runnable() {
                            public void run() {
                                if (onProgress != null) onProgress.onProgress(progress);
                            }
                        });
                    }
                }
            }
            if (stop) {
                stopped();
                return;
            }
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("cannot move " + temp + " to " + file);
            }
            PRDownloader.RESUMABLE.remove(temp);
            status = Status.COMPLETED;
            post(new Runnable() {
                public void run() {
                    onDownload.onDownloadComplete();
                }
            });
        } catch (final Exception e) {
            if (stop) {
                stopped();
                return;
            }
            status = Status.FAILED;
            post(new Runnable() {
                public void run() {
                    onDownload.onError(new Error(e));
                }
            });
        }
    }

    /** Asks the running download to stop after the bytes in hand; paused keeps the temp file. */
    void stop(Status why) {
        if (status == Status.RUNNING || status == Status.QUEUED) {
            status = why;
            stop = true;
        } else if (why == Status.CANCELLED && status == Status.PAUSED) {
            status = why;
            stopped();
        }
    }

    private void stopped() {
        if (status == Status.CANCELLED) {
            temp.delete();
            PRDownloader.RESUMABLE.remove(temp);
            post(new Runnable() {
                public void run() {
                    if (onCancel != null) onCancel.onCancel();
                }
            });
        } else {
            post(new Runnable() {
                public void run() {
                    if (onPause != null) onPause.onPause();
                }
            });
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
