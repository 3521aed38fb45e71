/*
 * Part of the backend stand-in: mock tests. data/exams.json holds the exams, their tests, the
 * tests' questions and the stored results. An exam costs what its exam plan in
 * data/subscriptions.json costs ("0.00" without one) and is open to a user who holds an active
 * exam subscription to it (status "active", end_date not passed). A result's score is worked out
 * here from the counts sent, with the app's negative marking: +1 a right answer, -0.25 a wrong or
 * blank one, 0 an option E ("skip") one.
 */
package stubserver;

import static stubserver.ShopRoutes.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExamRoutes implements StubServer.Routes {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        // Read both as SubjectDataClass ("exams") and as text (ScoreCard).
        server.route("exam/", r -> {
            JsonObject user = server.user(r);
            JsonArray exams = new JsonArray();
            for (JsonElement e : all("exams")) {
                JsonObject x = e.getAsJsonObject();
                String id = s(x, "id");
                List<JsonObject> tests = rows("tests", "exam_id", id);
                int questions = 0;
                for (JsonObject t : tests) {
                    questions += rows("questions", "test_id", s(t, "id")).size();
                }
                JsonObject held = user == null ? null : SubscriptionRoutes.active(server, s(user, "mobile1"), "exam", id);
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name_eng", "name_guj", "description_eng", "description_guj"}) {
                    o.addProperty(k, s(x, k));
                }
                o.addProperty("logo", server.url(s(x, "logo")));
                o.addProperty("topic_cnt", "" + tests.size());
                o.addProperty("video_cnt", "" + questions);
                o.addProperty("cost", cost(server, id));
                o.addProperty("subscription_id", id);
                o.addProperty("student_subscription_id", held == null ? "" : s(held, "id"));
                exams.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.add("exams", exams);
            return answer;
        });
        server.route("exam/testlist", r -> {
            JsonArray tests = new JsonArray();
            for (JsonObject t : rows("tests", "exam_id", r.text("exam_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(t, "id"));
                o.addProperty("name_eng", s(t, "name_eng"));
                tests.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.add("test", tests);
            return answer;
        });
        server.route("test/", r -> {
            JsonArray tests = new JsonArray();
            for (JsonObject t : rows("tests", "exam_id", r.text("exam_id"))) {
                JsonObject o = t.deepCopy();
                o.remove("exam_id");
                o.addProperty("file", server.url(s(t, "file")));
                o.addProperty("url", server.url(s(t, "url")));
                tests.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.add("tests", tests);
            return answer;
        });
        server.route("exam/getQuestions/", r -> {
            JsonObject test = StubServer.find(all("tests"), "id", r.field("exam_id"));
            JsonArray result = new JsonArray();
            if (test != null && open(server, server.user(r), s(test, "exam_id"))) {
                for (JsonObject q : rows("questions", "test_id", s(test, "id"))) {
                    result.add(QuizRoutes.question(server, q));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("responseCode", result.size() > 0 ? 0 : 1);
            answer.add("result", result);
            return answer;
        });
        server.route("exam/storeExamResult/", r -> {
            JsonObject user = server.user(r);
            JsonObject test = StubServer.find(all("tests"), "id", r.field("exam_id"));
            int total = QuizRoutes.num(r.field("total_question")), right = QuizRoutes.num(r.field("total_right_que"));
            int wrong = QuizRoutes.num(r.field("total_wrong_que")), skipped = QuizRoutes.num(r.field("total_skipped_que"));
            JsonObject answer;
            if (user == null || test == null) {
                answer = AccountRoutes.student("0", user == null ? "Please login again" : "No such test");
                answer.addProperty("success", 0);
                return answer;
            }
            if (total <= 0 || right < 0 || wrong < 0 || skipped < 0 || right + wrong + skipped > total) {
                answer = AccountRoutes.student("0", "The result does not add up");
                answer.addProperty("success", 0);
                return answer;
            }
            JsonObject o = new JsonObject();
            o.addProperty("mobile1", s(user, "mobile1"));
            o.addProperty("exam_id", s(test, "id"));
            o.addProperty("total_question", "" + total);
            o.addProperty("skipped", "" + skipped);
            o.addProperty("right", "" + right);
            o.addProperty("wrong", "" + wrong);
            o.addProperty("score", "" + (right - 0.25 * (wrong + skipped)));
            o.addProperty("timespent", r.text("timespent"));
            o.addProperty("result_date", LocalDateTime.now().format(QuizRoutes.WHEN));
            JsonArray results = all("results");
            synchronized (results) {
                results.add(o);
            }
            answer = AccountRoutes.answer(user, "success");
            answer.addProperty("success", 1);
            return answer;
        });
        server.route("exam/topScoreExamResultNew", r -> {
            // Each student's best score of the test, highest first (the earlier one on a tie).
            Map<String, JsonObject> best = new LinkedHashMap<>();
            for (JsonObject o : rows("results", "exam_id", r.text("exam_id"))) {
                JsonObject b = best.get(s(o, "mobile1"));
                if (b == null || score(o) > score(b)) {
                    best.put(s(o, "mobile1"), o);
                }
            }
            List<JsonObject> ranked = new ArrayList<>(best.values());
            ranked.sort(Comparator.comparingDouble(ExamRoutes::score).reversed().thenComparing(o -> s(o, "result_date")));
            JsonArray rows = new JsonArray();
            for (JsonObject o : ranked) {
                JsonObject u = StubServer.find(server.list("account", "users"), "mobile1", s(o, "mobile1"));
                JsonObject row = new JsonObject();
                row.addProperty("name", u == null ? s(o, "mobile1") : s(u, "name"));
                row.addProperty("score", s(o, "score"));
                row.addProperty("total_question", s(o, "total_question"));
                row.addProperty("result_date", s(o, "result_date"));
                rows.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("topscore", rows);
            return answer;
        });
    }

    private JsonArray all(String name) {
        return server.list("exams", name);
    }

    private List<JsonObject> rows(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray rows = all(list);
        synchronized (rows) {
            for (JsonElement e : rows) {
                if (s(e.getAsJsonObject(), field).equals(value)) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** What the exam's plan costs, or "0.00" when it has none (a free exam). */
    private static String cost(StubServer server, String examId) {
        for (JsonElement e : server.list("subscriptions", "plans")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "type").equals("exam") && s(p, "item_id").equals(examId)) {
                String c = p.has("cost") ? s(p, "cost") : s(p, "special_price");
                return String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(c));
            }
        }
        return "0.00";
    }

    /** Whether the user may take the exam's tests: it is free, or they hold it. */
    static boolean open(StubServer server, JsonObject user, String examId) {
        return cost(server, examId).equals("0.00") || (user != null && SubscriptionRoutes.active(server, s(user, "mobile1"), "exam", examId) != null);
    }

    static double score(JsonObject o) {
        return Double.parseDouble(s(o, "score"));
    }
}
