package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of myquestions/ and getallquestions/: the posted questions in "postque".
 */
public class MyQueDataClass {
    private List<Postque> postque;

    public List<Postque> getPostque() { return postque; }

    /**
     * One posted question, the reply to it (may be empty) and when it was posted.
     */
    public static class Postque {
        private String que;
        private String reply;
        private String created_at;

        public String getQue() { return que; }
        public String getReply() { return reply; }
        public String getCreated_at() { return created_at; }
    }
}
