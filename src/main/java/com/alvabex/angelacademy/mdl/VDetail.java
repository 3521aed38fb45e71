package com.alvabex.angelacademy.mdl;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Vimeo's player config (https://player.vimeo.com/video/{id}/config), read only down to
 * the stream links: request.files.hls.cdns holds the HLS URL per CDN, request.files.progressive
 * the MP4 renditions. The CDN keys are Vimeo's snake_case names.
 */
public class VDetail {
    private Request request;

    public Request getRequest() { return request; }

    public static class Request {
        private Files files;

        public Files getFiles() { return files; }
    }

    public static class Files {
        private Hls hls;
        private List<Progressive> progressive;

        public Hls getHls() { return hls; }
        public List<Progressive> getProgressive() { return progressive; }
    }

    public static class Hls {
        private Cdns cdns;

        public Cdns getCdns() { return cdns; }
    }

    /**
     * The CDNs that may serve the HLS stream; any of them may be missing.
     */
    public static class Cdns {
        @SerializedName("akfire_interconnect_quic")
        private Cdn akfireInterconnectQuic;
        @SerializedName("fastly_skyfire")
        private Cdn fastlySkyfire;
        private Cdn google_skyfire;

        public Cdn getAkfireInterconnectQuic() { return akfireInterconnectQuic; }
        public Cdn getFastlySkyfire() { return fastlySkyfire; }
        public Cdn getGoogle_skyfire() { return google_skyfire; }
    }

    /**
     * One CDN's HLS playlist URL.
     */
    public static class Cdn {
        private String url;

        public String getUrl() { return url; }
    }

    /**
     * One MP4 rendition: its URL and quality label ("240p", "360p", "540p", "720p"...).
     */
    public static class Progressive {
        private String url;
        private String quality;

        public String getUrl() { return url; }
        public String getQuality() { return quality; }
    }
}
