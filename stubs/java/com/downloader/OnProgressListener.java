/* Stand-in for PRDownloader's listener (see PRDownloader): bytes arrived. */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
