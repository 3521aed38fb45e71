/*
 * Part of the backend stand-in: topic quizzes and the daily quiz. data/quiz.json holds the topic
 * questions ("questions", by topic_id), the daily quiz pool ("daily"), the stored quiz results
 * ("results") and the daily answers ("dailyanswers"). A quiz result's score is worked out here
 * from the counts sent (one mark a right answer); a daily answer is checked against the question's
 * right answer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class QuizRoutes implements StubServer.Routes {
    /** Questions in a day's quiz. */
    static final int DAILY = 3;
    static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("quiz/list/", r -> questions(topicQuestions(r.field("subject_id")), r.field("no_of_questions")));
        server.route("quiz/coursequiz/", r -> {
            // A course's topic: only when the topic's subject is one of the course's subjects.
            JsonObject topic = StubServer.find(server.list("catalogue", "topics"), "id", r.field("subject_id"));
            JsonObject course = StubServer.find(server.list("catalogue", "courses"), "id", r.field("course_id"));
            boolean held = topic == null || course == null || course.getAsJsonArray("subjects").contains(topic.get("subject_id"));
            return questions(held ? topicQuestions(r.field("subject_id")) : new ArrayList<>(), r.field("no_of_questions"));
        });
        server.route("quiz/storeQuizResult/", r -> {
            JsonObject user = server.user(r);
            if (user == null) {
                return AccountRoutes.student("0", "Please login again");
            }
            int total = num(r.field("total_question")), right = num(r.field("total_right_que"));
            int wrong = num(r.field("total_wrong_que")), skipped = num(r.field("total_skipped_que"));
            if (total <= 0 || right < 0 || wrong < 0 || skipped < 0 || right + wrong + skipped != total) {
                return AccountRoutes.student("0", "The result does not add up");
            }
            JsonObject o = new JsonObject();
            o.addProperty("mobile1", user.get("mobile1").getAsString());
            o.addProperty("topic_id", r.text("subject_id"));
            o.addProperty("total_question", "" + total);
            o.addProperty("skipped", "" + skipped);
            o.addProperty("right", "" + right);
            o.addProperty("wrong", "" + wrong);
            o.addProperty("score", "" + right);
            o.addProperty("result_date", LocalDateTime.now().format(WHEN));
            JsonArray results = server.list("quiz", "results");
            synchronized (results) {
                results.add(o);
            }
            return AccountRoutes.answer(user, "success");
        });
        server.route("quiz/getResultOfQuiz", r -> {
            JsonObject user = server.user(r);
            JsonArray rows = new JsonArray();
            JsonArray results = server.list("quiz", "results");
            synchronized (results) {
                for (int i = results.size() - 1; i >= 0 && user != null; i--) {
                    JsonObject o = results.get(i).getAsJsonObject();
                    if (o.get("mobile1").getAsString().equals(user.get("mobile1").getAsString())
                            && o.get("topic_id").getAsString().equals(r.text("topic_id"))) {
                        JsonObject row = new JsonObject();
                        row.add("name", user.get("name"));
                        row.add("score", o.get("score"));
                        row.add("total_question", o.get("total_question"));
                        row.add("result_date", o.get("result_date"));
                        rows.add(row);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("topscore", rows);
            return answer;
        });
        server.route("Student/dailyquiz/", r -> server.user(r) == null ? questions(new ArrayList<>(), null) : questions(today(), null));
        server.route("Student/partdailyquiz/", r -> {
            JsonObject user = server.user(r);
            List<JsonObject> today = today();
            int place = num(r.field("que_id"));
            if (user == null || place < 1 || place > today.size()) {
                return AccountRoutes.student("0", "Sorry, this question is not in today's quiz");
            }
            JsonObject q = today.get(place - 1);
            String mobile = user.get("mobile1").getAsString(), date = LocalDate.now().toString();
            boolean right = q.get("correctAnswer").getAsString().equals(r.text("selected_ans"));
            JsonArray answers = server.list("quiz", "dailyanswers");
            int rightToday = 0;
            synchronized (answers) {
                for (int i = answers.size() - 1; i >= 0; i--) {
                    JsonObject a = answers.get(i).getAsJsonObject();
                    if (a.get("mobile1").getAsString().equals(mobile) && a.get("date").getAsString().equals(date)
                            && a.get("que_id").getAsString().equals("" + place)) {
                        answers.remove(i);
                    }
                }
                JsonObject a = new JsonObject();
                a.addProperty("mobile1", mobile);
                a.addProperty("date", date);
                a.addProperty("que_id", "" + place);
                a.addProperty("question_id", q.get("id").getAsString());
                a.addProperty("selected_ans", r.text("selected_ans"));
                a.addProperty("right", right ? "1" : "0");
                answers.add(a);
                for (JsonElement e : answers) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("mobile1").getAsString().equals(mobile) && o.get("date").getAsString().equals(date) && o.get("right").getAsString().equals("1")) {
                        rightToday++;
                    }
                }
            }
            String message = (right ? "Right answer!" : "Wrong answer. The right answer is " + q.get("correctAnswer").getAsString() + ".")
                    + " Today: " + rightToday + " of " + today.size() + " right.";
            JsonObject answer = AccountRoutes.answer(user, message);
            answer.addProperty("status", right ? "true" : "false");
            return answer;
        });
    }

    private List<JsonObject> topicQuestions(String topicId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("quiz", "questions")) {
            if (e.getAsJsonObject().get("topic_id").getAsString().equals(topicId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Today's daily quiz: DAILY questions of the pool, a different run each day. */
    private List<JsonObject> today() {
        JsonArray pool = server.list("quiz", "daily");
        List<JsonObject> out = new ArrayList<>();
        long start = LocalDate.now().toEpochDay() * DAILY;
        for (int i = 0; i < Math.min(DAILY, pool.size()); i++) {
            out.add(pool.get((int) ((start + i) % pool.size())).getAsJsonObject());
        }
        return out;
    }

    /** The QuizQuestions reply: responseCode 0 with the questions (at most limit), 1 when there are none. */
    JsonObject questions(List<JsonObject> list, String limit) {
        int max = limit == null ? Integer.MAX_VALUE : Math.max(0, num(limit));
        JsonArray result = new JsonArray();
        for (JsonObject q : list) {
            if (result.size() >= max) {
                break;
            }
            result.add(question(server, q));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", result.size() > 0 ? 0 : 1);
        answer.add("result", result);
        return answer;
    }

    /** One Result: the text, the image as a URL on this server ("" for none) and the answers. */
    static JsonObject question(StubServer server, JsonObject q) {
        JsonObject o = new JsonObject();
        o.add("question", q.get("question"));
        String logo = q.has("logo") ? q.get("logo").getAsString() : "";
        o.addProperty("logo", server.url(logo));
        // The app URL-decodes the answers, so they go out encoded ("2a + 6" stays itself).
        o.addProperty("correctAnswer", encode(q.get("correctAnswer").getAsString()));
        JsonArray wrong = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("incorrectAnswers")) {
            wrong.add(encode(e.getAsString()));
        }
        o.add("incorrectAnswers", wrong);
        return o;
    }

    static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
