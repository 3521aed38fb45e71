package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of the book calls (book/list/, book/bookdetails/, book/ebookindex/, book/ebookdetails/)
 * and of getGoalImage (student/profile/). "books" holds the rows; "cart" is the number of books in
 * the cart, kept as text for the badge. Prices and quantities are Strings that callers parse.
 */
public class BookDataClass {
    private List<Books> books;
    private String cart;

    public List<Books> getBooks() { return books; }
    public String getCart() { return cart; }

    /**
     * One printed book or e-book. price includes courier_charge; cost is the e-book price shown in
     * the list; student_subscription_id is empty when the e-book is not bought yet; pdf and demo are
     * file links.
     */
    public static class Books {
        private String id;
        private String name;
        private String image;
        private String price;
        private String courier_charge;
        private String description;
        private String quantity;
        private String cost;
        private String student_subscription_id;
        private String pdf;
        private String demo;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getImage() { return image; }
        public String getPrice() { return price; }
        public String getCourier_charge() { return courier_charge; }
        public String getDescription() { return description; }
        public String getQuantity() { return quantity; }
        public String getCost() { return cost; }
        public String getStudent_subscription_id() { return student_subscription_id; }
        public String getPdf() { return pdf; }
        public String getDemo() { return demo; }
    }
}
