package com.alvabex.angelacademy.prsr;

import java.util.List;

/**
 * Reply of books/mycart/: the cart rows in "books" and the amount to pay in "totalbill".
 */
public class CartBookDataClass {
    private List<Books> books;
    private String totalbill;

    public List<Books> getBooks() { return books; }
    public String getTotalbill() { return totalbill; }

    /**
     * One cart row. quantity is an integer as text; price (one copy, courier included),
     * courier_charge and totalprice are amounts as text.
     */
    public static class Books {
        private String book_id;
        private String name;
        private String image;
        private String price;
        private String courier_charge;
        private String quantity;
        private String totalprice;

        public String getBook_id() { return book_id; }
        public String getName() { return name; }
        public String getImage() { return image; }
        public String getPrice() { return price; }
        public String getCourier_charge() { return courier_charge; }
        public String getQuantity() { return quantity; }
        public String getTotalprice() { return totalprice; }
    }
}
