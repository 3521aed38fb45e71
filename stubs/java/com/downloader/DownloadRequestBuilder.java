/* Stand-in for PRDownloader's request builder (see PRDownloader). */
package com.downloader;

public class DownloadRequestBuilder {
    final String url;
    final String dirPath;
    final String fileName;
    int connectTimeout = -1;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequestBuilder setConnectTimeout(int millis) {
        connectTimeout = millis;
        return this;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
