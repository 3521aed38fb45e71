/* Stand-in for PRDownloader's listener (see PRDownloader): a download was paused. */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
