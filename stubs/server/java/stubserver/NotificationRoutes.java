/*
 * Part of the backend stand-in: the check behind a tapped notification (subject/checknotification/).
 * A "mocktest" names an exam in subject_id (data/exams.json, "exams"): unlocked ("test") when it is
 * free or while the user's exam subscription runs (ExamRoutes' rule), else the exam to buy (its
 * subscription_id is its id, as in exam/).
 * A "topic" names a subject (data/catalogue.json): unlocked as "subject" when it is free or by the
 * subject's own subscription, as "course" by a running subscription of a course that holds it, else
 * locked as "subject"; whether it is free, its logo and its counts are the home list's
 * (CourseRoutes). Whether a subscription runs is SubscriptionRoutes' rule.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
                JsonObject answer = check(AccountRoutes.student(id, "test"), exam != null && ExamRoutes.open(server, user, id));
                if (exam != null) {
                    JsonObject s = answer.getAsJsonObject("student");
                    s.addProperty("subscription_id", id);
                    s.addProperty("subject", ShopRoutes.s(exam, "name_eng"));
                    s.addProperty("logo", ShopRoutes.url(server, exam, "logo"));
                }
                return answer;
            }
            JsonObject subject = StubServer.find(server.list("catalogue", "subjects"), "id", id);
            if (subject == null) {
                return check(AccountRoutes.student("0", "This content is no longer available"), false);
            }
            JsonObject answer = check(AccountRoutes.student(id, "subject"), CourseRoutes.free(subject) || SubscriptionRoutes.active(server, mobile, "subject", id) != null);
            JsonObject s = answer.getAsJsonObject("student");
            if (!"true".equals(s.get("status").getAsString())) {
                for (JsonElement e : server.list("catalogue", "courses")) {
                    JsonObject course = e.getAsJsonObject();
                    if (course.has("subjects") && course.getAsJsonArray("subjects").toString().contains("\"" + id + "\"")
                            && SubscriptionRoutes.active(server, mobile, "course", course.get("id").getAsString()) != null) {
                        s.addProperty("status", "true");
                        s.addProperty("message", "course");
                        s.addProperty("course_id", course.get("id").getAsString());
                        s.addProperty("course_name", ShopRoutes.s(course, "name_eng"));
                        break;
                    }
                }
            }
            JsonObject listed = CourseRoutes.listed(server, request, subject);
            s.addProperty("subject", ShopRoutes.s(subject, "name_eng"));
            s.addProperty("logo", listed.get("logo").getAsString());
            s.addProperty("topic_count", listed.get("topic_cnt").getAsString());
            s.addProperty("vid_count", listed.get("video_cnt").getAsString());
            return answer;
        });
    }

    private static JsonObject check(JsonObject answer, boolean unlocked) {
        answer.getAsJsonObject("student").addProperty("status", unlocked ? "true" : "false");
        return answer;
    }
}
