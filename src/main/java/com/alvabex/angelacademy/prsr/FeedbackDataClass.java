package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of student/feedbacklist/: the user's feedback and queries in "feedback".
 */
public class FeedbackDataClass {
    private List<Feedback> feedback;

    public List<Feedback> getFeedback() { return feedback; }

    /**
     * One feedback: what the user sent (subject, description), the admin's reply and the date.
     */
    public static class Feedback {
        private String subject;
        private String description;
        private String admin_reply;
        private String created_at;

        public String getSubject() { return subject; }
        public String getDescription() { return description; }
        public String getAdmin_reply() { return admin_reply; }
        public String getCreated_at() { return created_at; }
    }
}
