/*
 * Stand-in for the PRDownloader library (package com.downloader), which no registry here serves.
 * Only the members that the app calls; written from those calls.
 */
package com.downloader;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PRDownloader {
    /** Partly downloaded files that can be resumed: temp file -> when it was last written. */
    static final Map<File, Long> RESUMABLE = new ConcurrentHashMap<>();

    private PRDownloader() {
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
