/*
 * Carries one subject's details as eleven strings: id, name_eng, name_guj, logo, topic and video
 * counts, and subscription title, cost, duration and two ids. Because every value is a String,
 * counts and cost go in and come out unconverted, and callers that do arithmetic must parse them
 * and handle null or non-numeric text themselves. There are two ways to build one: the full
 * constructor sets everything in one call, while the empty constructor plus setters fills fields
 * one at a time.
 */
package com.alvabex.angelacademy.prsr;

public class SubjectListData {
    private String id;
    private String name_eng;
    private String name_guj;
    private String logo;
    private String topic_cnt;
    private String video_cnt;
    private String subscription_title;
    private String cost;
    private String duration;
    private String subscription_id;
    /**
     * Kept apart from subscription_id; the two ids are stored independently and nothing here
     * checks that they agree.
     */
    private String student_subscription_id;

    /**
     * Assigns each argument to the field of the same name, in declared order. With eleven String
     * parameters a swapped argument still compiles: passing duration where cost belongs just
     * stores each value under the other getter.
     */
    public SubjectListData(String id, String name_eng, String name_guj, String logo, String topic_cnt, String video_cnt, String subscription_title, String cost, String duration, String subscription_id, String student_subscription_id) {
        this.id = id;
        this.name_eng = name_eng;
        this.name_guj = name_guj;
        this.logo = logo;
        this.topic_cnt = topic_cnt;
        this.video_cnt = video_cnt;
        this.subscription_title = subscription_title;
        this.cost = cost;
        this.duration = duration;
        this.subscription_id = subscription_id;
        this.student_subscription_id = student_subscription_id;
    }

    /**
     * Leaves all eleven fields null; each getter returns null until its setter has run.
     */
    public SubjectListData() {

    }

    public String getSubscription_title() {
        return subscription_title;
    }

    public void setSubscription_title(String subscription_title) {
        this.subscription_title = subscription_title;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }

    public String getStudent_subscription_id() {
        return student_subscription_id;
    }

    public void setStudent_subscription_id(String student_subscription_id) {
        this.student_subscription_id = student_subscription_id;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTopic_cnt() {
        return topic_cnt;
    }

    public void setTopic_cnt(String topic_cnt) {
        this.topic_cnt = topic_cnt;
    }

    public String getVideo_cnt() {
        return video_cnt;
    }

    public void setVideo_cnt(String video_cnt) {
        this.video_cnt = video_cnt;
    }
}
