/* Stand-in for PRDownloader's Status (see PRDownloader): the state of a download. */
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
