/* Stand-in for PRDownloader's listener (see PRDownloader): the download ended with the file, or failed. */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
