/*
 * Holds one item's subject and topic names with their ids, a name, a thumbnail, two logo strings,
 * a type and dvid, plus a separate vidid. Values come either from the eleven-argument constructor
 * or from setters after the empty constructor; every field is a mutable String and none is
 * validated.
 */
package com.alvabex.angelacademy.prsr;

public class VDAddDatalist {
    /**
     * Set by neither constructor, so it stays null until setVidid is called; it is stored
     * independently of id and dvid.
     */
    private String vidid;
    private String id;
    private String subject;
    private String sub_id;
    private String topic;
    private String topic_id;
    private String name;
    private String thumb;
    private String slogo;
    private String tlogo;
    private String type;
    private String dvid;

    /**
     * Positional callers must pass id, subject, sub_id, topic, topic_id, name, thumb, slogo,
     * tlogo, type, dvid in that order. Each value is stored unchanged, and the order of
     * assignments in the body has no effect because no field depends on another.
     */
    public VDAddDatalist(String id, String subject, String sub_id, String topic, String topic_id, String name, String thumb, String slogo, String tlogo, String type, String dvid) {
        this.subject = subject;
        this.id = id;
        this.sub_id = sub_id;
        this.topic = topic;
        this.topic_id = topic_id;
        this.name = name;
        this.thumb = thumb;
        this.slogo = slogo;
        this.tlogo = tlogo;
        this.type = type;
        this.dvid = dvid;
    }

    /**
     * Leaves all twelve fields null; callers fill them through setters.
     */
    public VDAddDatalist() {

    }

    public String getDvid() {
        return dvid;
    }

    public void setDvid(String dvid) {
        this.dvid = dvid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSlogo() {
        return slogo;
    }

    public void setSlogo(String slogo) {
        this.slogo = slogo;
    }

    public String getTlogo() {
        return tlogo;
    }

    public void setTlogo(String tlogo) {
        this.tlogo = tlogo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVidid() {
        return vidid;
    }

    public void setVidid(String vidid) {
        this.vidid = vidid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
