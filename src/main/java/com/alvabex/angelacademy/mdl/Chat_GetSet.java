package com.alvabex.angelacademy.mdl;

/**
 * One live-chat message as it is stored under chat/<video id>/<key>: the fields that
 * VideoViewOnline writes. timestamp is "dd-MM-yyyy HH:mm:ss".
 */
public class Chat_GetSet {
    private String chat_id;
    private String sender_id;
    private String sender_name;
    private String text;
    private String type;
    private String status;
    private String timestamp;

    public Chat_GetSet() {
    }

    public String getSender_id() { return sender_id; }
    public String getSender_name() { return sender_name; }
    public String getText() { return text; }
    public String getType() { return type; }
    public String getTimestamp() { return timestamp; }
}
