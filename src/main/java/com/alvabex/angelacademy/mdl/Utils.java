package com.alvabex.angelacademy.mdl;

import java.util.Locale;

/**
 * The downloaded share of a file, kept in AppInfo while a download runs, and the progress line
 * shown under the progress bar and in the download notification.
 */
public class Utils {
    /** For example 1572864 of 4194304 bytes gives "1.50M/4.00M". */
    public static String getDownloadPerSize(int finished, int total) {
        return String.format(Locale.ENGLISH, "%.2fM/%.2fM", finished / 1048576f, total / 1048576f);
    }

    /** For example 1572864 of 4194304 bytes gives "1.50 MB / 4.00 MB". */
    public static String getProgressDisplayLine(long finished, long total) {
        return String.format(Locale.ENGLISH, "%.2f MB / %.2f MB", finished / 1048576f, total / 1048576f);
    }
}
