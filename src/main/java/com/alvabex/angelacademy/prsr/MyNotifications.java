package com.alvabex.angelacademy.prsr;

/**
 * A received push notification, kept in the local "contacts" table: its message (_name), an
 * optional image link (_file) and where tapping it leads (course, subject, topic ids and names,
 * type, level). Built from a message by the 10-argument constructor, or read back column by
 * column through the no-argument constructor and the setters. Not a backend reply.
 */
public class MyNotifications {
    private String _name;
    private String _file;
    private String course;
    private String course_id;
    private String subject;
    private String subject_id;
    private String topic;
    private String topic_id;
    private String type;
    private String level;

    public MyNotifications() {
    }

    /**
     * All ten are Strings in the order name, file, course, course_id, subject, subject_id, topic,
     * topic_id, type, level.
     */
    public MyNotifications(String _name, String _file, String course, String course_id, String subject, String subject_id,
                           String topic, String topic_id, String type, String level) {
        this._name = _name;
        this._file = _file;
        this.course = course;
        this.course_id = course_id;
        this.subject = subject;
        this.subject_id = subject_id;
        this.topic = topic;
        this.topic_id = topic_id;
        this.type = type;
        this.level = level;
    }

    public String get_name() { return _name; }
    public void set_name(String _name) { this._name = _name; }
    public String get_file() { return _file; }
    public void set_file(String _file) { this._file = _file; }
    public String getCourse() { return course; }
    public void setCourse(String course) { this.course = course; }
    public String getCourse_id() { return course_id; }
    public void setCourse_id(String course_id) { this.course_id = course_id; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getSubject_id() { return subject_id; }
    public void setSubject_id(String subject_id) { this.subject_id = subject_id; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getTopic_id() { return topic_id; }
    public void setTopic_id(String topic_id) { this.topic_id = topic_id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
}
