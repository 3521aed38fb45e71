/*
 * Part of the backend stand-in: the check behind a tapped notification (subject/checknotification/).
 * A "mocktest" names an exam in subject_id (data/exams.json, "exams"): unlocked ("test") while the
 * user's exam subscription runs, else the exam's subscription_id to buy. A "topic" names a subject
 * (data/catalogue.json): unlocked as "subject" by the subject's own subscription, as "course" by a
 * running subscription of a course that holds it, else locked as "subject". Subscriptions are the
 * rows of data/subscriptions.json: they count while "active" and their end_date has not passed.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class NotificationRoutes implements StubServer.Routes {
    private StubServer server;

    @Override
    public void register(StubServer sv) {
        server = sv;
        sv.route("subject/checknotification/", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return check(AccountRoutes.student("0", "Please login again"), false);
            }
            String mobile = user.get("mobile1").getAsString();
            String id = request.text("subject_id");
            if (request.text("type").equalsIgnoreCase("mocktest")) {
                JsonObject exam = StubServer.find(server.list("exams", "exams"), "id", id);
                JsonObject answer = check(AccountRoutes.student(id, "test"), exam != null && active(mobile, "exam", id));
                if (exam != null) {
                    JsonObject s = answer.getAsJsonObject("student");
                    s.addProperty("subscription_id", text(exam, "subscription_id", id));
                    s.addProperty("subject", text(exam, "name_eng", ""));
                    s.addProperty("logo", text(exam, "logo", ""));
                }
                return answer;
            }
            JsonObject subject = StubServer.find(server.list("catalogue", "subjects"), "id", id);
            if (subject == null) {
                return check(AccountRoutes.student("0", "This content is no longer available"), false);
            }
            JsonObject answer = check(AccountRoutes.student(id, "subject"), active(mobile, "subject", id));
            JsonObject s = answer.getAsJsonObject("student");
            if (!"true".equals(s.get("status").getAsString())) {
                for (JsonElement e : server.list("catalogue", "courses")) {
                    JsonObject course = e.getAsJsonObject();
                    if (course.has("subjects") && course.getAsJsonArray("subjects").toString().contains("\"" + id + "\"")
                            && active(mobile, "course", course.get("id").getAsString())) {
                        s.addProperty("status", "true");
                        s.addProperty("message", "course");
                        s.addProperty("course_id", course.get("id").getAsString());
                        s.addProperty("course_name", text(course, "name_eng", ""));
                        break;
                    }
                }
            }
            int topics = 0, videos = 0;
            for (JsonElement t : server.list("catalogue", "topics")) {
                if (text(t.getAsJsonObject(), "subject_id", "").equals(id)) {
                    topics++;
                    for (JsonElement c : server.list("catalogue", "contents")) {
                        JsonObject content = c.getAsJsonObject();
                        if (text(content, "topic_id", "").equals(text(t.getAsJsonObject(), "id", "")) && text(content, "type", "").equals("video")) {
                            videos++;
                        }
                    }
                }
            }
            s.addProperty("subject", text(subject, "name_eng", ""));
            s.addProperty("logo", text(subject, "logo", ""));
            s.addProperty("topic_count", String.valueOf(topics));
            s.addProperty("vid_count", String.valueOf(videos));
            return answer;
        });
    }

    private static JsonObject check(JsonObject answer, boolean unlocked) {
        answer.getAsJsonObject("student").addProperty("status", unlocked ? "true" : "false");
        return answer;
    }

    private boolean active(String mobile, String type, String itemId) {
        for (JsonElement e : server.list("subscriptions", "subscriptions")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "mobile1", "").equals(mobile) && text(o, "type", "").equals(type) && text(o, "item_id", "").equals(itemId)
                    && text(o, "status", "").equals("active") && text(o, "end_date", "").compareTo(LocalDate.now().toString()) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String field, String otherwise) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : otherwise;
    }
}
