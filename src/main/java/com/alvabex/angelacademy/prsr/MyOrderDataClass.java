package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of books/myordercart/: the user's book orders in "books", each with its ordered items.
 */
public class MyOrderDataClass {
    private List<Books> books;

    public List<Books> getBooks() { return books; }

    /**
     * One order. status is a code ("p", "s", "d", "r") and payment_status a code ("p", "s",
     * "TXN_SUCCESS", "TXN_PENDING", "TXN_FAILURE"...); the screen overwrites both with readable
     * words through the setters. delivery_no is the docket number, empty until shipped.
     */
    public static class Books {
        private String id;
        private String quantity;
        private String total_price;
        private String created_at;
        private String status;
        private String payment_status;
        private String delivery_no;
        private List<Items> items;

        public String getId() { return id; }
        public String getQuantity() { return quantity; }
        public String getTotal_price() { return total_price; }
        public String getCreated_at() { return created_at; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getPayment_status() { return payment_status; }
        public void setPayment_status(String payment_status) { this.payment_status = payment_status; }
        public String getDelivery_no() { return delivery_no; }
        public List<Items> getItems() { return items; }

        /**
         * One book of the order: name, unit price (sub_price), quantity and line total.
         */
        public static class Items {
            private String name;
            private String sub_price;
            private String quantity;
            private String totalprice;

            public String getName() { return name; }
            public String getSub_price() { return sub_price; }
            public String getQuantity() { return quantity; }
            public String getTotalprice() { return totalprice; }
        }
    }
}
