package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of the content calls (subject/getVideoList/, subject/getCourseVideoList/,
 * subject/getWishList/, subject/scanqrcodesubject/, subject/scanqrcodecourse/): the items in
 * "videoList", plus, for a topic's content, how many of each kind it has ("video", "image",
 * "pdf", counts as text).
 */
public class VideoListDataClass {
    private List<VideoList> videoList;
    private String video;
    private String image;
    private String pdf;

    public List<VideoList> getVideoList() { return videoList; }
    public String getVideo() { return video; }
    public String getImage() { return image; }
    public String getPdf() { return pdf; }

    /**
     * One content item. type is "video", "image" or "file" (PDF, link in filename); is_fav and
     * chargeable are flags as text; vid_from names the player ("youtube", "vimeo"...);
     * topic_video_id is the wishlist key. The subject and topic fields come with QR-code replies.
     */
    public static class VideoList {
        private String id;
        private String type;
        private String title;
        private String description;
        private String is_fav;
        private String video_url_view;
        private String video_url_download;
        private String topic_video_id;
        private String thumb_url;
        private String filename;
        private String chargeable;
        private String vid_from;
        private String youtube_play;
        private String schedule_at;
        private String subject;
        private String subjectlogo;
        private String topic_id;
        private String topic;
        private String topic_logo_url;

        public String getId() { return id; }
        public String getType() { return type; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getIs_fav() { return is_fav; }
        public String getVideo_url_view() { return video_url_view; }
        public String getVideo_url_download() { return video_url_download; }
        public String getTopic_video_id() { return topic_video_id; }
        public String getThumb_url() { return thumb_url; }
        public String getFilename() { return filename; }
        public String getChargeable() { return chargeable; }
        public String getVid_from() { return vid_from; }
        public String getYoutube_play() { return youtube_play; }
        public String getSchedule_at() { return schedule_at; }
        public String getSubject() { return subject; }
        public String getSubjectlogo() { return subjectlogo; }
        public String getTopic_id() { return topic_id; }
        public String getTopic() { return topic; }
        public String getTopic_logo_url() { return topic_logo_url; }
    }
}
