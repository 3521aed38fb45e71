/* Stand-in for PRDownloader's listener (see PRDownloader): a download started or resumed. */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
