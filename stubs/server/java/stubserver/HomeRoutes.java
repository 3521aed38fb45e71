/*
 * Part of the backend stand-in: the home area. Settings (payment ids, version), current affairs by
 * month, the timetable, the goal images, and the students' feedback with the academy's replies,
 * from data/home.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class HomeRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        server.route("student/settings/", request -> {
            JsonObject answer = new JsonObject();
            answer.add("settings", server.data.get("home").get("settings"));
            return answer;
        });

        // "month" is MM-yyyy; a month with no entries yet gets the latest earlier month that has some.
        server.route("student/currentaffairs/", request -> {
            JsonArray all = server.list("home", "currentaffairs");
            int asked = month(request.text("month"));
            int shown = 0;
            for (JsonElement e : all) {
                int m = month(e.getAsJsonObject().get("date").getAsString().substring(3));
                if (m <= asked && m > shown) {
                    shown = m;
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : all) {
                if (month(e.getAsJsonObject().get("date").getAsString().substring(3)) == shown) {
                    list.add(withUrl(server, e.getAsJsonObject(), "image"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("currentaffairs", list);
            return answer;
        });

        server.route("student/timetable/", request -> {
            JsonObject answer = new JsonObject();
            answer.add("timetable", server.user(request) == null ? new JsonArray() : server.list("home", "timetable"));
            return answer;
        });

        server.route("general/feedback/", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return AccountRoutes.student("0", "Please login again");
            }
            if (request.text("subject").trim().isEmpty() || request.text("description").trim().isEmpty()) {
                return AccountRoutes.student("0", "Please enter subject and description");
            }
            JsonArray feedback = server.list("home", "feedback");
            JsonObject f = new JsonObject();
            synchronized (feedback) {
                f.addProperty("id", String.valueOf(feedback.size() + 1));
                f.addProperty("mobile1", user.get("mobile1").getAsString());
                f.addProperty("subject", request.text("subject"));
                f.addProperty("description", request.text("description"));
                f.addProperty("admin_reply", "");
                f.addProperty("created_at", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
                feedback.add(f);
            }
            return AccountRoutes.student(f.get("id").getAsString(), "Thank you, we have received your query and will reply soon.");
        });

        // The student's own feedback, newest first.
        server.route("student/feedbacklist/", request -> {
            JsonObject user = server.user(request);
            JsonArray list = new JsonArray();
            JsonArray all = server.list("home", "feedback");
            for (int i = all.size() - 1; user != null && i >= 0; i--) {
                JsonObject f = all.get(i).getAsJsonObject();
                if (user.get("mobile1").getAsString().equals(f.get("mobile1").getAsString())) {
                    list.add(f);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("feedback", list);
            return answer;
        });
    }

    /** The goal images, as BookDataClass "books" (name, image, price: "1" when the goal asks for marks). */
    static JsonArray goals(StubServer server) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("home", "goals")) {
            list.add(withUrl(server, e.getAsJsonObject(), "image"));
        }
        return list;
    }

    /** A copy of the object whose field, a path on this server, is made a full URL. */
    private static JsonObject withUrl(StubServer server, JsonObject o, String field) {
        JsonObject copy = o.deepCopy();
        copy.addProperty(field, server.url(o.get(field).getAsString()));
        return copy;
    }

    /** MM-yyyy as yyyyMM, or 0 when it is not a month. */
    private static int month(String mmyyyy) {
        String[] p = mmyyyy.split("-");
        try {
            return Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[0]);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
