/*
 * Part of the backend stand-in: students' questions (data/questions.json, list "questions" of
 * {id, mobile1, que, reply, created_at}). A user posts a question; "mine" lists the user's own,
 * "all" every student's, newest first, with the replies given so far.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class QuestionRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        JsonArray questions = server.list("questions", "questions");
        server.route("postque/", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return AccountRoutes.student("0", "Please login again");
            }
            if (request.text("que").trim().isEmpty()) {
                return AccountRoutes.student("0", "Please enter your question");
            }
            JsonObject q = new JsonObject();
            synchronized (questions) {
                q.addProperty("id", String.valueOf(questions.size() + 1));
                q.addProperty("mobile1", user.get("mobile1").getAsString());
                q.addProperty("que", request.text("que").trim());
                q.addProperty("reply", "");
                q.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                questions.add(q);
            }
            return AccountRoutes.student(q.get("id").getAsString(), "Your question has been posted");
        });
        server.route("myquestions/", request -> list(questions, server.user(request), true));
        server.route("getallquestions/", request -> list(questions, server.user(request), false));
    }

    /** {"postque": [...]}, newest first: the user's own questions, or everyone's; nothing for an unknown user. */
    private static JsonObject list(JsonArray questions, JsonObject user, boolean mine) {
        JsonArray out = new JsonArray();
        if (user != null) {
            synchronized (questions) {
                for (int i = questions.size() - 1; i >= 0; i--) {
                    JsonObject q = questions.get(i).getAsJsonObject();
                    if (!mine || q.get("mobile1").getAsString().equals(user.get("mobile1").getAsString())) {
                        JsonObject p = new JsonObject();
                        for (String k : new String[]{"que", "reply", "created_at"}) {
                            p.add(k, q.get(k));
                        }
                        out.add(p);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("postque", out);
        return answer;
    }
}
