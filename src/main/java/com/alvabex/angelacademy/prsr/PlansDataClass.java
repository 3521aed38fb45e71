package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of the subject and course getPlans calls: the plans on offer in "plans".
 */
public class PlansDataClass {
    private List<Plans> plans;

    public List<Plans> getPlans() { return plans; }

    /**
     * One plan. duration is in months; mrp and special_price are amounts as text ("0" when there
     * is no discount price).
     */
    public static class Plans {
        private String id;
        private String title;
        private String subject_name;
        private String duration;
        private String mrp;
        private String special_price;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getSubject_name() { return subject_name; }
        public String getDuration() { return duration; }
        public String getMrp() { return mrp; }
        public String getSpecial_price() { return special_price; }
    }
}
