package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of the "my subscriptions" calls (subject, course, exam, e-book lists and the "other"
 * fee receipts): the rows in "subjectsubscription".
 */
public class MySubscriptionDataClass {
    private List<Subjectsubscription> subjectsubscription;

    public List<Subjectsubscription> getSubjectsubscription() { return subjectsubscription; }

    /**
     * One row. Subscriptions use name_eng, logo, sub_duration, sub_start_date, sub_end_date,
     * sub_price, and for courses dispatch ("1" or "0"), dispatch_date and dispatch_remark; e-books
     * add status ("p", "s", "r") and payment_status. Fee receipts ("other") use fees_for, amount,
     * month, transaction_date and created_at. id names the receipt. The setters let the screen
     * replace codes with words.
     */
    public static class Subjectsubscription {
        private String id;
        private String name_eng;
        private String logo;
        private String sub_duration;
        private String sub_start_date;
        private String sub_end_date;
        private String sub_price;
        private String dispatch;
        private String dispatch_date;
        private String dispatch_remark;
        private String status;
        private String payment_status;
        private String fees_for;
        private String amount;
        private String month;
        private String transaction_date;
        private String created_at;

        public String getId() { return id; }
        public String getName_eng() { return name_eng; }
        public String getLogo() { return logo; }
        public String getSub_duration() { return sub_duration; }
        public String getSub_start_date() { return sub_start_date; }
        public String getSub_end_date() { return sub_end_date; }
        public String getSub_price() { return sub_price; }
        public String getDispatch() { return dispatch; }
        public void setDispatch(String dispatch) { this.dispatch = dispatch; }
        public String getDispatch_date() { return dispatch_date; }
        public String getDispatch_remark() { return dispatch_remark; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getPayment_status() { return payment_status; }
        public String getFees_for() { return fees_for; }
        public String getAmount() { return amount; }
        public String getMonth() { return month; }
        public String getTransaction_date() { return transaction_date; }
        public String getCreated_at() { return created_at; }
    }
}
