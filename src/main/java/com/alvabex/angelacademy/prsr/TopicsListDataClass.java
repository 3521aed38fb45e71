/*
 * Holds a topic entry like TopicDataList plus vidcount, pdfcount and level strings. It can be
 * built fully through the nine-argument constructor, or empty and then filled by setters. Nothing
 * is converted or checked, so each count stays exactly as the text given.
 */
package com.alvabex.angelacademy.prsr;

public class TopicsListDataClass {

    private String id;
    private String name_eng;
    private String name_guj;
    private String topic_logo_url;
    private String video_count;
    private String subject_id;
    /**
     * Stored apart from video_count; both are plain strings set independently, and no code here
     * keeps them equal.
     */
    private String vidcount;
    private String pdfcount;
    private String level;

    /**
     * Argument order differs from field order: vidcount and pdfcount come after video_count and
     * before subject_id. Calling new TopicsListDataClass("1", "A", "B", "u", "5", "3", "2", "9",
     * "L") stores video_count "5", vidcount "3", pdfcount "2" and subject_id "9"; putting
     * subject_id sixth instead would store it as vidcount.
     */
    public TopicsListDataClass(String id, String name_eng, String name_guj, String topic_logo_url, String video_count, String vidcount, String pdfcount, String subject_id, String level) {
        this.id = id;
        this.name_eng = name_eng;
        this.name_guj = name_guj;
        this.topic_logo_url = topic_logo_url;
        this.video_count = video_count;
        this.vidcount = vidcount;
        this.pdfcount = pdfcount;
        this.subject_id = subject_id;
        this.level = level;
    }

    /**
     * Leaves all nine fields null until their setters are called.
     */
    public TopicsListDataClass() {

    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVidcount() {
        return vidcount;
    }

    public void setVidcount(String vidcount) {
        this.vidcount = vidcount;
    }

    public String getPdfcount() {
        return pdfcount;
    }

    public void setPdfcount(String pdfcount) {
        this.pdfcount = pdfcount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName_eng() {
        return name_eng;
    }

    public void setName_eng(String name_eng) {
        this.name_eng = name_eng;
    }

    public String getName_guj() {
        return name_guj;
    }

    public void setName_guj(String name_guj) {
        this.name_guj = name_guj;
    }

    public String getTopic_logo_url() {
        return topic_logo_url;
    }

    public void setTopic_logo_url(String topic_logo_url) {
        this.topic_logo_url = topic_logo_url;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
}
