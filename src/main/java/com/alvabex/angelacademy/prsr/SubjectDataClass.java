package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply shared by the catalogue calls: subject/list/ and subject/coursesubjectnew/ fill
 * "subjects", exam/ fills "exams", subject/TopicsAll/ fills "topics". A reply carries only the
 * list its call needs; the others stay null. Counts and costs are text.
 */
public class SubjectDataClass {
    private List<Subjects> subjects;
    private List<Exams> exams;
    private List<Topics> topics;

    public List<Subjects> getSubjects() { return subjects; }
    public List<Exams> getExams() { return exams; }
    public List<Topics> getTopics() { return topics; }

    /**
     * One subject. cost "0.00" means free; student_subscription_id is empty when not subscribed.
     * topic_cnt and video_cnt are counts as text ("0" blocks opening).
     */
    public static class Subjects {
        private String id;
        private String name_eng;
        private String name_guj;
        private String logo;
        private String topic_cnt;
        private String video_cnt;
        private String cost;
        private String student_subscription_id;

        public String getId() { return id; }
        public String getName_eng() { return name_eng; }
        public String getName_guj() { return name_guj; }
        public String getLogo() { return logo; }
        public String getTopic_cnt() { return topic_cnt; }
        public String getVideo_cnt() { return video_cnt; }
        public String getCost() { return cost; }
        public String getStudent_subscription_id() { return student_subscription_id; }
    }

    /**
     * One exam (mock test series): like a subject, plus descriptions in both languages and the
     * subscription_id of the plan to buy.
     */
    public static class Exams {
        private String id;
        private String name_eng;
        private String name_guj;
        private String description_eng;
        private String description_guj;
        private String logo;
        private String topic_cnt;
        private String video_cnt;
        private String cost;
        private String subscription_id;
        private String student_subscription_id;

        public String getId() { return id; }
        public String getName_eng() { return name_eng; }
        public String getName_guj() { return name_guj; }
        public String getDescription_eng() { return description_eng; }
        public String getDescription_guj() { return description_guj; }
        public String getLogo() { return logo; }
        public String getTopic_cnt() { return topic_cnt; }
        public String getVideo_cnt() { return video_cnt; }
        public String getCost() { return cost; }
        public String getSubscription_id() { return subscription_id; }
        public String getStudent_subscription_id() { return student_subscription_id; }
    }

    /**
     * One topic of a subject, at a level. video_count, vidcount (videos) and pdfcount are counts
     * as text.
     */
    public static class Topics {
        private String id;
        private String title_eng;
        private String title_guj;
        private String topic_logo_url;
        private String video_count;
        private String vidcount;
        private String pdfcount;
        private String subject_id;
        private String level;

        public String getId() { return id; }
        public String getTitle_eng() { return title_eng; }
        public String getTitle_guj() { return title_guj; }
        public String getTopic_logo_url() { return topic_logo_url; }
        public String getVideo_count() { return video_count; }
        public String getVidcount() { return vidcount; }
        public String getPdfcount() { return pdfcount; }
        public String getSubject_id() { return subject_id; }
        public String getLevel() { return level; }
    }

    /**
     * An image with a link, kept in the local "content" table. Built by DatabaseHandler through
     * the no-argument constructor and the setters.
     */
    public static class Contents {
        private String image;
        private String link;

        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getLink() { return link; }
        public void setLink(String link) { this.link = link; }
    }
}
