/*
 * Holds one topic's id, name_eng, name_guj, logo URL, video count and owning subject id as mutable
 * strings. Unlike TopicsListDataClass, it has no no-argument constructor and no vidcount, pdfcount
 * or level fields, so the two types are not interchangeable.
 */
package com.alvabex.angelacademy.prsr;

public class TopicDataList {
    private String id;
    private String name_eng;
    private String name_guj;
    private String topic_logo_url;
    private String video_count;
    private String subject_id;

    /**
     * The only constructor, so every instance starts with all six values supplied, though any of
     * them may be null; parameters follow field order, id first and subject_id last.
     */
    public TopicDataList(String id, String name_eng, String name_guj, String topic_logo_url, String video_count, String subject_id) {
        this.id = id;
        this.name_eng = name_eng;
        this.name_guj = name_guj;
        this.topic_logo_url = topic_logo_url;
        this.video_count = video_count;
        this.subject_id = subject_id;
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
