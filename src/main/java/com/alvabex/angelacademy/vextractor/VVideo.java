package com.alvabex.angelacademy.vextractor;

import java.util.Map;

/**
 * A Vimeo video's downloadable renditions: quality label ("240p", "360p", "540p", "720p", ...)
 * to the URL of its MP4 file.
 */
public class VVideo {
    private final Map<String, String> streams;

    VVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
