/*
 * Holds one video entry's details as fourteen strings, among them view and download URLs, a
 * thumbnail URL, filename, chargeable, title, description, is_fav, vid_from, youtube_play and
 * schedule_at. Implementing Serializable lets whole instances go through Java object
 * serialization. Every field is mutable through a setter with no checks. Because there is only one
 * constructor, every instance starts with all fourteen values passed in a single call.
 */
package com.alvabex.angelacademy.prsr;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class VideoDataList implements Serializable {
    private String id;
    private String type;
    private String video_url_view;
    private String video_url_download;
    private String thumb_url;
    private String filename;
    private String chargeable;
    private String title;
    private String description;
    /**
     * A String, not a boolean; whatever text is passed is kept as is, and callers decide what
     * counts as set.
     */
    private String is_fav;
    private String topic_video_id;
    private String vid_from;
    private String youtube_play;
    private String schedule_at;

    /**
     * Parameter order does not follow field order: is_fav is third and topic_video_id fifth,
     * between video_url_view and video_url_download. For example, new VideoDataList("7", "v", "1",
     * "urlA", "42", "urlB", ...) stores is_fav "1", video_url_view "urlA", topic_video_id "42" and
     * video_url_download "urlB"; passing the two URLs next to each other would store one of them
     * as topic_video_id.
     */
    public VideoDataList(String id, String type, String is_fav, String video_url_view, String topic_video_id, String video_url_download, String thumb_url, String filename, String chargeable, String title, String description, String vid_from, String youtube_play, String schedule_at) {
        this.id = id;
        this.type = type;
        this.video_url_view = video_url_view;
        this.video_url_download = video_url_download;
        this.thumb_url = thumb_url;
        this.filename = filename;
        this.chargeable = chargeable;
        this.title = title;
        this.description = description;
        this.is_fav = is_fav;
        this.topic_video_id = topic_video_id;
        this.vid_from = vid_from;
        this.youtube_play = youtube_play;
        this.schedule_at =schedule_at;
    }

    public String getSchedule_at() {
        return schedule_at;
    }

    public void setSchedule_at(String schedule_at) {
        this.schedule_at = schedule_at;
    }

    public String getYoutube_play() {
        return youtube_play;
    }

    public void setYoutube_play(String youtube_play) {
        this.youtube_play = youtube_play;
    }

    public String getVid_from() {
        return vid_from;
    }

    public void setVid_from(String vid_from) {
        this.vid_from = vid_from;
    }

    public String getTopic_video_id() {
        return topic_video_id;
    }

    public void setTopic_video_id(String topic_video_id) {
        this.topic_video_id = topic_video_id;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo_url_view() {
        return video_url_view;
    }

    public void setVideo_url_view(String video_url_view) {
        this.video_url_view = video_url_view;
    }

    public String getVideo_url_download() {
        return video_url_download;
    }

    public void setVideo_url_download(String video_url_download) {
        this.video_url_download = video_url_download;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getChargeable() {
        return chargeable;
    }

    public void setChargeable(String chargeable) {
        this.chargeable = chargeable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
