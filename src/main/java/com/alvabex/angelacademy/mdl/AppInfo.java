/*
 * A plain state holder with no logic. Every field starts at its Java default (null, 0 or false)
 * until a setter runs, so a new AppInfo has status 0, which is none of the download states. All
 * fields are String, int, long or boolean, so default serialization carries every one of them
 * across an Intent or a broadcast.
 */
package com.alvabex.angelacademy.mdl;

import java.io.Serializable;

/**
 * One video download as VideoViewOnline hands it to DownloadService and as the service broadcasts
 * its state back: the video's fields, the URL to fetch, and the progress. status is 3 while
 * downloading, 4 paused, 5 failed and 6 complete; sizes are in bytes.
 */
public class AppInfo implements Serializable {
    /**
     * The caller sets this index; nothing here checks that it falls within any range.
     */
    private int position;
    private String name;
    private String id;
    private String subject;
    private String playfrom;
    private String from;
    private String course_name;
    private String subject_id;
    private String topic;
    private String topic_id;
    private String thumb;
    private String url;
    private String statusLink;
    private String videoLink;
    private String video_url_orignal;
    private String tag;
    /**
     * Defaults to false until setVimeoActivity is called.
     */
    private boolean vimeoActivity;
    private int status;
    /**
     * progress, downloadPerSize and tag have setters but no getters here, so their values move on
     * only inside the serialized object.
     */
    private int progress;
    private String downloadPerSize;
    /**
     * These sizes are long because a file above 2,147,483,647 bytes (about 2 GB) would overflow an
     * int.
     */
    private long totalSize;
    private long finished;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getPlayfrom() { return playfrom; }
    public void setPlayfrom(String playfrom) { this.playfrom = playfrom; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getCourse_name() { return course_name; }
    public void setCourse_name(String course_name) { this.course_name = course_name; }
    public String getSubject_id() { return subject_id; }
    public void setSubject_id(String subject_id) { this.subject_id = subject_id; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getTopic_id() { return topic_id; }
    public void setTopic_id(String topic_id) { this.topic_id = topic_id; }
    /**
     * This class has no setter for thumb, so it stays null unless the object arrives with it
     * already set.
     */
    public String getThumb() { return thumb; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getStatusLink() { return statusLink; }
    public void setStatusLink(String statusLink) { this.statusLink = statusLink; }
    public String getVideoLink() { return videoLink; }
    public void setVideoLink(String videoLink) { this.videoLink = videoLink; }
    public String getVideo_url_orignal() { return video_url_orignal; }
    public void setVideo_url_orignal(String video_url_orignal) { this.video_url_orignal = video_url_orignal; }
    public void setTag(String tag) { this.tag = tag; }
    public boolean getVimeoActivity() { return vimeoActivity; }
    public void setVimeoActivity(boolean vimeoActivity) { this.vimeoActivity = vimeoActivity; }
    /**
     * For example, a download that DownloadService reports as paused comes back with status 4.
     */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public void setProgress(int progress) { this.progress = progress; }
    public void setDownloadPerSize(String downloadPerSize) { this.downloadPerSize = downloadPerSize; }
    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public long getFinished() { return finished; }
    public void setFinished(long finished) { this.finished = finished; }
}
