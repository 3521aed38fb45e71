package com.alvabex.angelacademy.prsr;

/**
 * Reply of the getSubscriptionDetailsNew calls (subject, course, exam): one plan in "details".
 */
public class SubscriptionDetailsDataClass {
    private Details details;

    public Details getDetails() { return details; }

    /**
     * The plan to pay for. Exams are charged cost, subjects and courses special_price; duration is
     * the validity as text.
     */
    public static class Details {
        private String id;
        private String title;
        private String subject_name;
        private String duration;
        private String cost;
        private String special_price;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getSubject_name() { return subject_name; }
        public String getDuration() { return duration; }
        public String getCost() { return cost; }
        public String getSpecial_price() { return special_price; }
    }
}
