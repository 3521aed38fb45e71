package com.alvabex.angelacademy.prsr;

/**
 * Common reply of the login, sign-up and most write calls: the answer sits in "student". A few
 * calls (books/BookStatusUpdateCart/) answer with "status" and "message" at the top level
 * instead. Every value is text.
 */
public class LogUserDataClass {
    private String status;
    private String message;
    private Student student;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public Student getStudent() { return student; }

    /**
     * The answer. id is the user id ("0" on failure); message is the text to show, or "success";
     * name doubles as a status or a receipt link in some replies; status is "true"/"false" for the
     * subscription checks. The subscription and course fields come with
     * subject/checknotification/.
     */
    public static class Student {
        private String id;
        private String name;
        private String mobile1;
        private String email;
        private String message;
        private String status;
        private String subscription_id;
        private String course_id;
        private String course_name;
        private String subject;
        private String topic_count;
        private String vid_count;
        private String logo;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getMobile1() { return mobile1; }
        public String getEmail() { return email; }
        public String getMessage() { return message; }
        public String getStatus() { return status; }
        public String getSubscription_id() { return subscription_id; }
        public String getCourse_id() { return course_id; }
        public String getCourse_name() { return course_name; }
        public String getSubject() { return subject; }
        public String getTopic_count() { return topic_count; }
        public String getVid_count() { return vid_count; }
        public String getLogo() { return logo; }
    }
}
