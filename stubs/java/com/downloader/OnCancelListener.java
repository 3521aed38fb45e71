/* Stand-in for PRDownloader's listener (see PRDownloader): a download was cancelled. */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
