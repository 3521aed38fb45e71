/*
 * Part of the backend stand-in: subscription plans, buying them (order with Paytm checksum, then the
 * payment status posted back), the user's subscriptions by kind and their receipts as PDFs.
 * data/subscriptions.json holds "plans" (type subject|course|exam, item_id, duration in months,
 * for exams in days), "subscriptions" and "fees" (other fee receipts). A subscription row is
 * {id, mobile1, type (subject|course|exam|ebook), item_id, plan_id, price, start_date, end_date
 * (yyyy-MM-dd), status, payment_status}; for subject, course and exam the status is "p" (ordered,
 * not paid), "active", "failed" or "expired", and a row counts while it is "active" and its
 * end_date has not passed (isActive). E-book rows (ShopRoutes) use the order status p, s, r.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import static stubserver.ShopRoutes.s;

final class SubscriptionRoutes implements StubServer.Routes {
    private StubServer server;

    @Override
    public void register(StubServer sv) {
        server = sv;
        sv.route("Subjectsubscriptionnew/getPlans/", r -> plans("subject", r.text("subject_id")));
        sv.route("Coursesubscriptionnew/getPlans/", r -> plans("course", r.text("course_id")));
        sv.route("subjectsubscriptionnew/getSubscriptionDetailsNew/", r -> details("subject", r.text("subscription_id")));
        sv.route("coursesubscriptionnew/getSubscriptionDetailsNew/", r -> details("course", r.text("subscription_id")));
        sv.route("Quizsubscription/getSubscriptionDetailsNew/", r -> details("exam", r.text("subscription_id")));
        sv.route("Subjectsubscriptionnew/generateorder/", r -> order("subject", r.text("plan_id"), r));
        sv.route("Coursesubscriptionnew/generateorder/", r -> order("course", r.text("plan_id"), r));
        sv.route("Quizsubscription/generateorder/", r -> order("exam", r.text("exam_id"), r));
        sv.route("Subjectsubscriptionnew/updateorder/", r -> update("subject", r));
        sv.route("Coursesubscriptionnew/updateorder/", r -> update("course", r));
        sv.route("Quizsubscription/updateorder/", r -> update("exam", r));
        sv.route("Subjectsubscription/getSubscriptions/", r -> mine("subject", r));
        sv.route("Coursesubscription/getSubscriptions/", r -> mine("course", r));
        sv.route("Quizsubscription/getSubscriptions/", r -> mine("exam", r));
        sv.route("Subjectsubscription/ebooksreport/", r -> mine("ebook", r));
        sv.route("Subjectsubscription/otherreceipt/", this::fees);
        sv.route("Subjectsubscriptionnew/subjectreceipt/", r -> receipt(r, "subject"));
        sv.route("Coursesubscriptionnew/coursereceipt/", r -> receipt(r, "course"));
        sv.route("Quizsubscription/examreceipt/", r -> receipt(r, "exam", "ebook"));
        sv.route("Coursesubscription/feesreceiptprint/", r -> receipt(r, "fees"));
        sv.route("receipts/*", this::pdf);
        sv.route("student/UpdateAddress/", this::address);
    }

    private JsonArray subs() {
        return server.list("subscriptions", "subscriptions");
    }

    /** Whether a subject, course or exam subscription row is paid and not yet over. */
    static boolean isActive(JsonObject row) {
        return s(row, "status").equals("active") && s(row, "end_date").compareTo(LocalDate.now().toString()) >= 0;
    }

    /** The user's running subscription of one item (type subject|course|exam), or null. */
    static JsonObject active(StubServer server, String mobile, String type, String itemId) {
        for (JsonElement e : server.list("subscriptions", "subscriptions")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "mobile1").equals(mobile) && s(o, "type").equals(type) && s(o, "item_id").equals(itemId) && isActive(o)) {
                return o;
            }
        }
        return null;
    }

    /** Name and logo of a subject, course, exam or e-book, from the other areas' data when they have it. */
    private JsonObject item(String type, String id, JsonObject plan) {
        JsonObject found = type.equals("subject") ? StubServer.find(server.list("catalogue", "subjects"), "id", id)
                : type.equals("course") ? StubServer.find(server.list("catalogue", "courses"), "id", id)
                : type.equals("exam") ? StubServer.find(server.list("exams", "exams"), "id", id)
                : StubServer.find(server.list("shop", "ebooks"), "id", id);
        JsonObject o = new JsonObject();
        String name = found == null ? "" : s(found, found.has("name_eng") ? "name_eng" : "name");
        o.addProperty("name", !name.isEmpty() ? name : plan != null ? s(plan, "subject_name") : type + " " + id);
        o.addProperty("logo", found == null ? "" : ShopRoutes.url(server, found, found.has("logo") ? "logo" : "image"));
        return o;
    }

    /** A plan of the type by its id; an exam's plan also by the exam's own id, which its callers send. */
    private JsonObject plan(String type, String id) {
        JsonObject byId = null;
        for (JsonElement e : server.list("subscriptions", "plans")) {
            JsonObject p = e.getAsJsonObject();
            if (!s(p, "type").equals(type)) {
                continue;
            }
            if (type.equals("exam") && s(p, "item_id").equals(id)) {
                return p;
            }
            if (byId == null && s(p, "id").equals(id)) {
                byId = p;
            }
        }
        return byId;
    }

    private JsonObject planView(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(p, "id"));
        o.addProperty("title", s(p, "title"));
        o.addProperty("subject_name", s(item(s(p, "type"), s(p, "item_id"), p), "name"));
        o.addProperty("duration", s(p, "duration"));
        o.addProperty("mrp", s(p, "mrp"));
        o.addProperty("special_price", s(p, "special_price"));
        o.addProperty("cost", s(p, "cost"));
        return o;
    }

    private Object plans(String type, String itemId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("subscriptions", "plans")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "type").equals(type) && s(p, "item_id").equals(itemId)) {
                list.add(planView(p));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("plans", list);
        return answer;
    }

    private Object details(String type, String id) {
        JsonObject p = plan(type, id);
        JsonObject answer = new JsonObject();
        if (p != null) {
            answer.add("details", planView(p));
        }
        return answer;
    }

    /** What a plan costs: exams their cost, others the special price when there is one, else the MRP. */
    private static String price(JsonObject p) {
        if (s(p, "type").equals("exam")) {
            return s(p, "cost");
        }
        String special = s(p, "special_price");
        return special.isEmpty() || Double.parseDouble(special) == 0 ? s(p, "mrp") : special;
    }

    /** Makes a pending subscription of a plan and answers with its checksum. */
    private Object order(String type, String planId, Request r) throws Exception {
        String mobile = ShopRoutes.mobile(server, r);
        JsonObject p = plan(type, planId);
        if (mobile == null || p == null) {
            return AccountRoutes.student("0", "Subscription plan not found.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", ShopRoutes.nextId(subs()));
        o.addProperty("mobile1", mobile);
        o.addProperty("type", type);
        o.addProperty("item_id", s(p, "item_id"));
        o.addProperty("plan_id", s(p, "id"));
        o.addProperty("price", price(p));
        o.addProperty("order_id", r.text("ORDER_ID"));
        o.addProperty("created_at", ShopRoutes.now());
        o.addProperty("start_date", "");
        o.addProperty("end_date", "");
        o.addProperty("status", "p");
        o.addProperty("payment_status", "p");
        if (type.equals("course")) {
            o.addProperty("dispatch", "0");
        }
        subs().add(o);
        return ShopRoutes.orderAnswer(s(o, "id"), r, price(p));
    }

    /** Records the payment: a paid subscription starts today for the plan's duration. */
    private Object update(String type, Request r) {
        JsonObject o = ShopRoutes.open(subs(), r.text("order_id"), ShopRoutes.mobile(server, r));
        if (o == null || !s(o, "type").equals(type)) {
            return AccountRoutes.student("0", "Order not found");
        }
        String status = r.text("status");
        o.addProperty("payment_status", ShopRoutes.paid(status) ? status : "TXN_FAILURE");
        o.addProperty("ref_id", r.text("ref_id"));
        if (!ShopRoutes.paid(status)) {
            o.addProperty("status", "failed");
            return AccountRoutes.student(s(o, "id"), "Payment failed, the subscription was not activated");
        }
        if (status.equals("TXN_PENDING")) {
            return AccountRoutes.student(s(o, "id"), "Your payment is pending; the subscription starts once it is confirmed");
        }
        JsonObject p = plan(type, s(o, "plan_id"));
        int duration = Integer.parseInt(s(p, "duration"));
        LocalDate start = LocalDate.now();
        LocalDate end = type.equals("exam") ? start.plusDays(duration - 1) : start.plusMonths(duration).minusDays(1);
        o.addProperty("start_date", start.toString());
        o.addProperty("end_date", end.toString());
        o.addProperty("status", "active");
        return AccountRoutes.student(s(o, "id"), "Subscription activated successfully");
    }

    /** The user's subscriptions of a kind (paid ones; e-books with every order and its status). */
    private Object mine(String type, Request r) {
        String mobile = ShopRoutes.mobile(server, r);
        JsonArray list = new JsonArray();
        for (JsonElement e : subs()) {
            JsonObject o = e.getAsJsonObject();
            String status = s(o, "status");
            if (!s(o, "mobile1").equals(mobile) || !s(o, "type").equals(type)
                    || (!type.equals("ebook") && !status.equals("active") && !status.equals("expired"))) {
                continue;
            }
            JsonObject p = plan(type, s(o, "plan_id"));
            JsonObject item = item(type, s(o, "item_id"), p);
            JsonObject row = new JsonObject();
            row.addProperty("id", s(o, "id"));
            row.addProperty("name_eng", s(item, "name"));
            row.addProperty("logo", s(item, "logo"));
            row.addProperty("sub_duration", p == null ? "-" : s(p, "duration"));
            row.addProperty("sub_start_date", s(o, "start_date"));
            row.addProperty("sub_end_date", s(o, "end_date"));
            row.addProperty("sub_price", s(o, "price"));
            row.addProperty("dispatch", o.has("dispatch") ? s(o, "dispatch") : "0");
            row.addProperty("dispatch_date", s(o, "dispatch_date"));
            row.addProperty("dispatch_remark", s(o, "dispatch_remark"));
            row.addProperty("status", status);
            row.addProperty("payment_status", s(o, "payment_status"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("subjectsubscription", list);
        return answer;
    }

    private Object fees(Request r) {
        String mobile = ShopRoutes.mobile(server, r);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("subscriptions", "fees")) {
            if (s(e.getAsJsonObject(), "mobile1").equals(mobile)) {
                list.add(e);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("subjectsubscription", list);
        return answer;
    }

    /** The receipt's address (in student.name) for the user's paid subscription or fee of one of the kinds. */
    private Object receipt(Request r, String... kinds) {
        String mobile = ShopRoutes.mobile(server, r);
        boolean fees = kinds[0].equals("fees");
        JsonObject o = StubServer.find(fees ? server.list("subscriptions", "fees") : subs(), "id", r.field("id"));
        boolean ok = o != null && s(o, "mobile1").equals(mobile)
                && (fees || (java.util.Arrays.asList(kinds).contains(s(o, "type")) && s(o, "payment_status").equals("TXN_SUCCESS")));
        if (!ok) {
            return AccountRoutes.student("0", "Receipt not found");
        }
        JsonObject answer = AccountRoutes.student(s(o, "id"), "success");
        answer.getAsJsonObject("student").addProperty("name",
                server.baseUrl() + "receipts/" + (fees ? "fee-" : "order-") + s(o, "id") + ".pdf");
        return answer;
    }

    /** The receipt PDF, made from the order or fee that the stand-in holds. */
    private Object pdf(Request r) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("receipts/(fee|order)-(\\d+)\\.pdf").matcher(r.path);
        if (!m.matches()) {
            return null;
        }
        boolean fee = m.group(1).equals("fee");
        JsonObject o = StubServer.find(fee ? server.list("subscriptions", "fees") : subs(), "id", m.group(2));
        if (o == null || (!fee && !s(o, "payment_status").equals("TXN_SUCCESS"))) {
            return null;
        }
        JsonObject u = StubServer.find(server.list("account", "users"), "mobile1", s(o, "mobile1"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new Paragraph("Angel Academy - Receipt No. " + m.group(1).toUpperCase() + "-" + s(o, "id")));
        doc.add(new Paragraph("Student: " + (u == null ? "" : s(u, "name")) + " (" + s(o, "mobile1") + ")"));
        if (fee) {
            doc.add(new Paragraph("Fees for: " + s(o, "fees_for") + (s(o, "month").isEmpty() ? "" : ", " + s(o, "month"))));
            doc.add(new Paragraph("Amount: Rs. " + s(o, "amount")));
            doc.add(new Paragraph("Paid on: " + s(o, "transaction_date")));
        } else {
            JsonObject p = plan(s(o, "type"), s(o, "plan_id"));
            doc.add(new Paragraph("Purchase: " + s(o, "type") + " " + s(item(s(o, "type"), s(o, "item_id"), p), "name")
                    + (p == null ? "" : ", " + s(p, "title"))));
            doc.add(new Paragraph("Valid: " + s(o, "start_date") + " to " + s(o, "end_date")));
            doc.add(new Paragraph("Amount: Rs. " + s(o, "price")));
            doc.add(new Paragraph("Order: " + s(o, "order_id") + ", payment " + s(o, "payment_status") + " " + s(o, "ref_id")));
        }
        doc.close();
        return out.toByteArray();
    }

    /** The address that a course's study material is sent to; it becomes the user's address too. */
    private Object address(Request r) {
        JsonObject u = ShopRoutes.user(server, r);
        if (u == null) {
            return AccountRoutes.student("0", "Please login again");
        }
        if (r.text("state").isEmpty() || r.text("city").isEmpty() || r.text("address1").isEmpty() || r.text("pincode").length() < 6) {
            return AccountRoutes.student("0", "Please give the full address");
        }
        JsonObject course = null;
        for (JsonElement e : subs()) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "mobile1").equals(s(u, "mobile1")) && s(o, "type").equals("course") && isActive(o)) {
                course = o;
            }
        }
        for (String k : new String[]{"state", "district", "city", "address1", "address2", "pincode"}) {
            u.addProperty(k, r.text(k));
            if (course != null) {
                course.addProperty("address_" + k, r.text(k));
            }
        }
        if (course != null) {
            course.addProperty("address_course", r.text("course"));
        }
        return AccountRoutes.student(s(u, "id"), "Address saved successfully");
    }
}
