/*
 * Part of the backend stand-in: the book shop and e-books. Books, e-books, carts and book orders
 * live in data/shop.json; an e-book purchase is a row of type "ebook" in the subscriptions list
 * (data/subscriptions.json). An order is made from the cart with its Paytm checksum; the payment
 * status posted back decides whether it is placed (and the cart emptied) or failed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class ShopRoutes implements StubServer.Routes {
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("book/list/", r -> bookList(r, null));
        s.route("book/bookdetails/", r -> bookList(r, r.text("id")));
        s.route("book/ebookindex/", r -> ebookList(r, null));
        s.route("book/ebookdetails/", r -> ebookList(r, r.text("id")));
        s.route("books/AddToCart/", this::addToCart);
        s.route("books/removeFromCart/", this::removeFromCart);
        s.route("books/mycart/", this::myCart);
        s.route("books/placeorder/", this::placeOrder);
        s.route("books/updateorder/", this::updateOrder);
        s.route("books/myordercart/", this::myOrders);
        s.route("books/BookStatusUpdateCart/", this::delivered);
        s.route("book/ebookorder/", this::ebookOrder);
        s.route("book/ebookupdateorder/", this::ebookUpdate);
    }

    private JsonArray books() {
        return server.list("shop", "books");
    }

    private JsonArray carts() {
        return server.list("shop", "carts");
    }

    private JsonArray orders() {
        return server.list("shop", "orders");
    }

    /** The user that the request names, by mobileno, or by the raw posts' userid (which holds the mobile number). */
    static JsonObject user(StubServer server, Request r) {
        JsonObject u = server.user(r);
        return u != null ? u : StubServer.find(server.list("account", "users"), "mobile1", r.field("userid"));
    }

    static String mobile(StubServer server, Request r) {
        JsonObject u = user(server, r);
        return u == null ? null : u.get("mobile1").getAsString();
    }

    /** A file path of the seed data as a URL of this server. */
    static String url(StubServer server, JsonObject o, String field) {
        return server.url(o.has(field) ? o.get(field).getAsString() : "");
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
        }
        return String.valueOf(max + 1);
    }

    static String s(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The Paytm checksum of an order: a hash of its parameters with a secret of this run. */
    static String checksum(Request r, String amount) throws Exception {
        // Paytm makes its CHECKSUMHASH with the merchant's key. Here it is a Base64 SHA-256 of the
        // order fields joined with "|" and a secret drawn anew each time the server starts. Paytm
        // would not accept it, and the same order gives a different value after a restart.
        String text = r.text("MID") + "|" + r.text("ORDER_ID") + "|" + r.text("CUST_ID") + "|" + amount + "|"
                + r.text("CHANNEL_ID") + "|" + r.text("WEBSITE") + "|" + r.text("INDUSTRY_TYPE_ID") + "|" + SECRET;
        byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        return java.util.Base64.getEncoder().encodeToString(hash);
    }

    private static final String SECRET = java.util.UUID.randomUUID().toString();

    /** The answer of an order post: the order id, and a message that holds the checksum as JSON. */
    static JsonObject orderAnswer(String id, Request r, String amount) throws Exception {
        JsonObject pay = new JsonObject();
        pay.addProperty("CHECKSUMHASH", checksum(r, amount));
        pay.addProperty("ORDER_ID", r.text("ORDER_ID"));
        pay.addProperty("TXN_AMOUNT", amount);
        return AccountRoutes.student(id, pay.toString());
    }

    private JsonObject cartRow(String mobile, String bookId) {
        for (JsonElement e : carts()) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "mobile1").equals(mobile) && s(c, "book_id").equals(bookId)) {
                return c;
            }
        }
        return null;
    }

    private int cartCount(String mobile) {
        int n = 0;
        for (JsonElement e : carts()) {
            if (s(e.getAsJsonObject(), "mobile1").equals(mobile)) {
                n++;
            }
        }
        return n;
    }

    /** Books with the user's cart count; a book's quantity is the one in the user's cart, else 1. */
    private Object bookList(Request r, String id) {
        String mobile = mobile(server, r);
        JsonArray list = new JsonArray();
        for (JsonElement e : books()) {
            JsonObject b = e.getAsJsonObject();
            if (id != null && !s(b, "id").equals(id)) {
                continue;
            }
            JsonObject o = b.deepCopy();
            o.addProperty("image", url(server, b, "image"));
            o.addProperty("demo", url(server, b, "demo"));
            JsonObject c = mobile == null ? null : cartRow(mobile, s(b, "id"));
            o.addProperty("quantity", c == null ? "1" : s(c, "quantity"));
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("books", list);
        answer.addProperty("cart", String.valueOf(mobile == null ? 0 : cartCount(mobile)));
        return answer;
    }

    /** The user's paid purchase of an e-book, or null. */
    private JsonObject bought(String mobile, String ebookId) {
        for (JsonElement e : server.list("subscriptions", "subscriptions")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "mobile1").equals(mobile) && s(o, "type").equals("ebook") && s(o, "item_id").equals(ebookId)
                    && s(o, "payment_status").equals("TXN_SUCCESS")) {
                return o;
            }
        }
        return null;
    }

    /** E-books; the PDF itself only for those that the user bought. */
    private Object ebookList(Request r, String id) {
        String mobile = mobile(server, r);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("shop", "ebooks")) {
            JsonObject b = e.getAsJsonObject();
            if (id != null && !s(b, "id").equals(id)) {
                continue;
            }
            JsonObject bought = mobile == null ? null : bought(mobile, s(b, "id"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "description"}) {
                o.addProperty(k, s(b, k));
            }
            o.addProperty("price", s(b, "price"));
            o.addProperty("cost", s(b, "price"));
            o.addProperty("quantity", "1");
            o.addProperty("image", url(server, b, "image"));
            o.addProperty("demo", url(server, b, "demo"));
            o.addProperty("student_subscription_id", bought == null ? "" : s(bought, "id"));
            o.addProperty("pdf", bought == null ? "" : url(server, b, "pdf"));
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("books", list);
        return answer;
    }

    /** Puts a book in the cart with the given quantity, or changes its quantity there. */
    private Object addToCart(Request r) {
        String mobile = mobile(server, r);
        if (mobile == null) {
            return AccountRoutes.student("0", "Please login again");
        }
        int qty;
        try {
            qty = Integer.parseInt(r.text("quantity"));
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (StubServer.find(books(), "id", r.field("book_id")) == null || qty < 1) {
            return AccountRoutes.student("0", "Please select a book and its quantity");
        }
        JsonObject c = cartRow(mobile, r.text("book_id"));
        String message = c == null ? "Book added to cart" : "Cart updated";
        if (c == null) {
            c = new JsonObject();
            c.addProperty("mobile1", mobile);
            c.addProperty("book_id", r.text("book_id"));
            carts().add(c);
        }
        c.addProperty("quantity", String.valueOf(qty));
        return AccountRoutes.student(s(user(server, r), "id"), message);
    }

    private Object removeFromCart(Request r) {
        String mobile = mobile(server, r);
        JsonObject c = mobile == null ? null : cartRow(mobile, r.text("book_id"));
        if (c == null) {
            return AccountRoutes.student("0", "This book is not in your cart");
        }
        carts().remove(c);
        return AccountRoutes.student(s(user(server, r), "id"), "Book removed from cart");
    }

    /** The cart's rows with their totals, and the bill; price is per copy, courier charge included. */
    private JsonObject cart(String mobile) {
        JsonArray rows = new JsonArray();
        double bill = 0;
        int copies = 0;
        for (JsonElement e : carts()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject b = StubServer.find(books(), "id", s(c, "book_id"));
            if (!s(c, "mobile1").equals(mobile) || b == null) {
                continue;
            }
            int qty = Integer.parseInt(s(c, "quantity"));
            double total = Double.parseDouble(s(b, "price")) * qty;
            JsonObject row = new JsonObject();
            row.addProperty("book_id", s(b, "id"));
            row.addProperty("name", s(b, "name"));
            row.addProperty("image", url(server, b, "image"));
            row.addProperty("price", s(b, "price"));
            row.addProperty("courier_charge", s(b, "courier_charge"));
            row.addProperty("quantity", String.valueOf(qty));
            row.addProperty("totalprice", money(total));
            rows.add(row);
            bill += total;
            copies += qty;
        }
        JsonObject answer = new JsonObject();
        answer.add("books", rows);
        answer.addProperty("totalbill", money(bill));
        answer.addProperty("copies", String.valueOf(copies));
        return answer;
    }

    private Object myCart(Request r) {
        String mobile = mobile(server, r);
        return mobile == null ? new JsonObject() : cart(mobile);
    }

    /** Makes a pending order of the cart, to the given address, and answers with its checksum. */
    private Object placeOrder(Request r) throws Exception {
        String mobile = mobile(server, r);
        if (mobile == null) {
            return AccountRoutes.student("0", "Please login again");
        }
        JsonObject cart = cart(mobile);
        if (cart.getAsJsonArray("books").size() == 0) {
            return AccountRoutes.student("0", "Your cart is empty");
        }
        if (r.text("state").isEmpty() || r.text("city").isEmpty() || r.text("address1").isEmpty() || r.text("pincode").length() < 6) {
            return AccountRoutes.student("0", "Please give the full delivery address");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(orders()));
        order.addProperty("mobile1", mobile);
        order.addProperty("order_id", r.text("ORDER_ID"));
        JsonArray items = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("books")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("book_id", s(c, "book_id"));
            item.addProperty("name", s(c, "name"));
            item.addProperty("sub_price", s(c, "price"));
            item.addProperty("quantity", s(c, "quantity"));
            item.addProperty("totalprice", s(c, "totalprice"));
            items.add(item);
        }
        order.add("items", items);
        order.addProperty("quantity", s(cart, "copies"));
        order.addProperty("total_price", s(cart, "totalbill"));
        order.addProperty("created_at", now());
        order.addProperty("status", "p");
        order.addProperty("payment_status", "p");
        order.addProperty("delivery_no", "");
        for (String k : new String[]{"state", "district", "city", "address1", "address2", "pincode"}) {
            order.addProperty(k, r.text(k));
        }
        orders().add(order);
        return orderAnswer(s(order, "id"), r, s(cart, "totalbill"));
    }

    /** The user's order that is still waiting for its payment, or null. */
    static JsonObject open(JsonArray list, String id, String mobile) {
        JsonObject o = StubServer.find(list, "id", id);
        if (o == null || !s(o, "mobile1").equals(mobile)) {
            return null;
        }
        String pay = s(o, "payment_status");
        return pay.equals("p") || pay.equals("TXN_PENDING") ? o : null;
    }

    static boolean paid(String status) {
        return status.equals("TXN_SUCCESS") || status.equals("TXN_PENDING");
    }

    /** Records the payment: a paid (or pending) order is placed and the cart emptied; else it fails. */
    private Object updateOrder(Request r) {
        String mobile = mobile(server, r);
        JsonObject order = open(orders(), r.text("order_id"), mobile);
        if (order == null) {
            return AccountRoutes.student("0", "Order not found");
        }
        String status = r.text("status");
        order.addProperty("payment_status", paid(status) ? status : "TXN_FAILURE");
        order.addProperty("ref_id", r.text("ref_id"));
        order.addProperty("response", r.text("response"));
        if (!paid(status)) {
            return AccountRoutes.student(s(order, "id"), "Payment failed, your order was not placed");
        }
        JsonArray cart = carts();
        for (int i = cart.size() - 1; i >= 0; i--) {
            if (s(cart.get(i).getAsJsonObject(), "mobile1").equals(mobile)) {
                cart.remove(i);
            }
        }
        return AccountRoutes.student(s(order, "id"), status.equals("TXN_SUCCESS")
                ? "Your order has been placed successfully"
                : "Your order has been placed; its payment is pending");
    }

    /** The user's book orders, newest first, with their books. */
    private Object myOrders(Request r) {
        String mobile = mobile(server, r);
        JsonArray list = new JsonArray();
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "mobile1").equals(mobile)) {
                list.add(o);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("books", newest);
        return answer;
    }

    /** The user confirms that a shipped order arrived. */
    private Object delivered(Request r) {
        JsonObject o = StubServer.find(orders(), "id", r.field("id"));
        JsonObject answer = new JsonObject();
        if (o == null || !s(o, "mobile1").equals(mobile(server, r)) || !s(o, "status").equals("s")) {
            answer.addProperty("status", "false");
            answer.addProperty("message", "This order has not been shipped");
            return answer;
        }
        o.addProperty("status", "d");
        o.addProperty("delivered_at", now());
        answer.addProperty("status", "true");
        answer.addProperty("message", "Thank you! The order is marked as delivered");
        return answer;
    }

    /** Makes a pending purchase of an e-book and answers with its checksum. */
    private Object ebookOrder(Request r) throws Exception {
        String mobile = mobile(server, r);
        JsonObject b = StubServer.find(server.list("shop", "ebooks"), "id", r.field("book_id"));
        if (mobile == null || b == null) {
            return AccountRoutes.student("0", "E-book not found");
        }
        JsonArray subs = server.list("subscriptions", "subscriptions");
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId(subs));
        o.addProperty("mobile1", mobile);
        o.addProperty("type", "ebook");
        o.addProperty("item_id", s(b, "id"));
        o.addProperty("plan_id", "");
        o.addProperty("price", s(b, "price"));
        o.addProperty("order_id", r.text("ORDER_ID"));
        o.addProperty("created_at", now());
        o.addProperty("start_date", LocalDate.now().toString());
        o.addProperty("end_date", "");
        o.addProperty("status", "p");
        o.addProperty("payment_status", "p");
        subs.add(o);
        return orderAnswer(s(o, "id"), r, s(b, "price"));
    }

    private Object ebookUpdate(Request r) {
        JsonObject o = open(server.list("subscriptions", "subscriptions"), r.text("order_id"), mobile(server, r));
        if (o == null) {
            return AccountRoutes.student("0", "Order not found");
        }
        String status = r.text("status");
        o.addProperty("payment_status", paid(status) ? status : "TXN_FAILURE");
        o.addProperty("status", status.equals("TXN_SUCCESS") ? "s" : paid(status) ? "p" : "r");
        o.addProperty("ref_id", r.text("ref_id"));
        return AccountRoutes.student(s(o, "id"), status.equals("TXN_SUCCESS") ? "E-book purchased successfully"
                : paid(status) ? "Your payment is pending; the e-book opens once it is confirmed"
                : "Payment failed, the e-book was not purchased");
    }
}
