/*
 * Part of the backend stand-in: the catalogue. Courses, subjects, topics and their contents
 * (videos, images, PDFs) come from data/catalogue.json, with the wishlist (mobile1, content_id)
 * that the favourite routes change. Who may see what is read from the subscriptions list
 * (data/subscriptions.json): a subject or course is open when it costs "0.00" or the user holds an
 * active subscription to it (a subject also through a course that holds it). Media paths
 * ("files/...") are answered as absolute URLs on this server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class CourseRoutes implements StubServer.Routes {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("subject/list/", r -> subjects(r, all("subjects"), "subject"));
        server.route("subject/courses/", r -> subjects(r, all("courses"), "course"));
        server.route("subject/coursesubjectnew/", r -> {
            JsonObject course = StubServer.find(all("courses"), "id", r.field("course_id"));
            JsonArray held = new JsonArray();
            if (course != null) {
                for (JsonElement id : course.getAsJsonArray("subjects")) {
                    held.add(StubServer.find(all("subjects"), "id", id.getAsString()));
                }
            }
            return subjects(r, held, "subject");
        });
        server.route("subject/TopicsAll/", r -> {
            JsonArray topics = new JsonArray();
            for (JsonElement e : all("topics")) {
                JsonObject t = e.getAsJsonObject();
                List<JsonObject> contents = contents(t.get("id").getAsString(), null);
                JsonObject o = new JsonObject();
                o.add("id", t.get("id"));
                o.add("title_eng", t.get("title_eng"));
                o.add("title_guj", t.get("title_guj"));
                o.addProperty("topic_logo_url", server.url(t.get("logo").getAsString()));
                o.addProperty("video_count", "" + contents.size());
                o.addProperty("vidcount", "" + count(contents, "video"));
                o.addProperty("pdfcount", "" + count(contents, "file"));
                o.add("subject_id", t.get("subject_id"));
                o.add("level", t.get("level"));
                topics.add(o);
            }
            JsonObject answer = new JsonObject();
            answer.add("topics", topics);
            return answer;
        });
        server.route("subject/getVideoList/", r -> {
            JsonObject topic = StubServer.find(all("topics"), "id", r.field("id"));
            JsonObject user = server.user(r);
            boolean open = topic != null && user != null && subjectOpen(user, topic.get("subject_id").getAsString());
            return contentList(user, open ? topic : null, r.field("type"));
        });
        server.route("subject/getCourseVideoList/", r -> {
            JsonObject topic = StubServer.find(all("topics"), "id", r.field("id"));
            JsonObject course = StubServer.find(all("courses"), "id", r.field("course_id"));
            JsonObject user = server.user(r);
            boolean open = topic != null && course != null && user != null && holds(course, topic.get("subject_id").getAsString())
                    && (free(course) || active(user, "course", course.get("id").getAsString()) != null);
            return contentList(user, open ? topic : null, r.field("type"));
        });
        server.route("subject/scanqrcodesubject/", r -> scan(r, false));
        server.route("subject/scanqrcodecourse/", r -> scan(r, true));
        server.route("subject/getWishList/", r -> {
            JsonObject user = server.user(r);
            JsonArray items = new JsonArray();
            if (user != null) {
                for (JsonElement e : all("wishlist")) {
                    JsonObject w = e.getAsJsonObject();
                    JsonObject c = StubServer.find(all("contents"), "id", w.get("content_id").getAsString());
                    if (c != null && w.get("mobile1").getAsString().equals(user.get("mobile1").getAsString())) {
                        JsonObject item = item(user, c);
                        item.addProperty("type", c.get("type").getAsString().equals("file") ? "pdf" : c.get("type").getAsString());
                        items.add(item);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("videoList", items);
            return answer;
        });
    }

    private JsonArray all(String name) {
        return server.list("catalogue", name);
    }

    static boolean free(JsonObject item) {
        return "0.00".equals(item.get("cost").getAsString());
    }

    private static boolean holds(JsonObject course, String subjectId) {
        for (JsonElement id : course.getAsJsonArray("subjects")) {
            if (id.getAsString().equals(subjectId)) {
                return true;
            }
        }
        return false;
    }

    /** The user's subscription of this type and item that is active and not past its end date, or null. */
    private JsonObject active(JsonObject user, String type, String itemId) {
        String today = LocalDate.now().toString();
        for (JsonElement e : server.list("subscriptions", "subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (user.get("mobile1").getAsString().equals(s.get("mobile1").getAsString()) && type.equals(s.get("type").getAsString())
                    && itemId.equals(s.get("item_id").getAsString()) && "active".equalsIgnoreCase(s.get("status").getAsString())
                    && s.get("end_date").getAsString().compareTo(today) >= 0) {
                return s;
            }
        }
        return null;
    }

    private boolean subjectOpen(JsonObject user, String subjectId) {
        JsonObject subject = StubServer.find(all("subjects"), "id", subjectId);
        if (subject == null) {
            return false;
        }
        if (free(subject) || active(user, "subject", subjectId) != null) {
            return true;
        }
        for (JsonElement e : all("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (holds(course, subjectId) && (free(course) || active(user, "course", course.get("id").getAsString()) != null)) {
                return true;
            }
        }
        return false;
    }

    /** One subject as the home list (subject/list/) gives it to the request's user. */
    static JsonObject listed(StubServer server, Request r, JsonObject subject) {
        CourseRoutes routes = new CourseRoutes();
        routes.server = server;
        JsonArray one = new JsonArray();
        one.add(subject);
        return routes.subjects(r, one, "subject").getAsJsonArray("subjects").get(0).getAsJsonObject();
    }

    /** The contents of a topic, of one type or (type null) all. */
    private List<JsonObject> contents(String topicId, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all("contents")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("topic_id").getAsString().equals(topicId) && (type == null || c.get("type").getAsString().equals(type))) {
                found.add(c);
            }
        }
        return found;
    }

    private static int count(List<JsonObject> contents, String type) {
        int n = 0;
        for (JsonObject c : contents) {
            if (c.get("type").getAsString().equals(type)) {
                n++;
            }
        }
        return n;
    }

    /** Subjects or courses as SubjectDataClass reads them, with counts and the user's subscription id ("" when none). */
    private JsonObject subjects(Request r, JsonArray items, String type) {
        JsonObject user = server.user(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            JsonObject s = e.getAsJsonObject();
            List<String> subjectIds = new ArrayList<>();
            if (type.equals("course")) {
                for (JsonElement id : s.getAsJsonArray("subjects")) {
                    subjectIds.add(id.getAsString());
                }
            } else {
                subjectIds.add(s.get("id").getAsString());
            }
            int topics = 0, contents = 0;
            for (JsonElement t : all("topics")) {
                if (subjectIds.contains(t.getAsJsonObject().get("subject_id").getAsString())) {
                    topics++;
                    contents += contents(t.getAsJsonObject().get("id").getAsString(), null).size();
                }
            }
            JsonObject subscription = user == null ? null : active(user, type, s.get("id").getAsString());
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            o.add("name_eng", s.get("name_eng"));
            o.add("name_guj", s.get("name_guj"));
            o.addProperty("logo", server.url(s.get("logo").getAsString()));
            o.addProperty("topic_cnt", "" + (type.equals("course") ? subjectIds.size() : topics));
            o.addProperty("video_cnt", "" + contents);
            o.add("cost", s.get("cost"));
            o.addProperty("student_subscription_id", subscription == null ? "" : subscription.get("id").getAsString());
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("subjects", list);
        return answer;
    }

    /** One content as VideoListDataClass.VideoList reads it. */
    private JsonObject item(JsonObject user, JsonObject c) {
        JsonObject topic = StubServer.find(all("topics"), "id", c.get("topic_id").getAsString());
        JsonObject subject = StubServer.find(all("subjects"), "id", topic.get("subject_id").getAsString());
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "type", "title", "description", "vid_from", "youtube_play", "chargeable", "schedule_at"}) {
            o.add(k, c.get(k));
        }
        for (String k : new String[]{"video_url_view", "video_url_download", "thumb_url", "filename"}) {
            o.addProperty(k, server.url(c.get(k).getAsString()));
        }
        o.add("topic_video_id", c.get("id"));
        o.addProperty("is_fav", wished(user, c.get("id").getAsString()) ? "yes" : "no");
        o.add("subject", subject.get("name_eng"));
        o.addProperty("subjectlogo", server.url(subject.get("logo").getAsString()));
        o.add("topic_id", topic.get("id"));
        o.add("topic", topic.get("title_eng"));
        o.addProperty("topic_logo_url", server.url(topic.get("logo").getAsString()));
        return o;
    }

    private boolean wished(JsonObject user, String contentId) {
        for (JsonElement e : all("wishlist")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("mobile1").getAsString().equals(user.get("mobile1").getAsString()) && w.get("content_id").getAsString().equals(contentId)) {
                return true;
            }
        }
        return false;
    }

    /** A topic's contents of one type, with the counts of each type; an empty list when the topic is null (unknown or closed). */
    private JsonObject contentList(JsonObject user, JsonObject topic, String type) {
        JsonArray items = new JsonArray();
        List<JsonObject> contents = topic == null ? new ArrayList<>() : contents(topic.get("id").getAsString(), null);
        for (JsonObject c : contents) {
            if (c.get("type").getAsString().equals(type)) {
                items.add(item(user, c));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("video", "" + count(contents, "video"));
        answer.addProperty("image", "" + count(contents, "image"));
        answer.addProperty("pdf", "" + count(contents, "file"));
        answer.add("videoList", items);
        return answer;
    }

    /** The content that a scanned code names within a subject (or, for a course, within its subjects), if the user may see it. */
    private JsonObject scan(Request r, boolean course) {
        JsonObject user = server.user(r);
        JsonArray items = new JsonArray();
        JsonObject c = StubServer.find(all("contents"), "qrcode", r.field("qrcode"));
        if (user != null && c != null && !c.get("qrcode").getAsString().isEmpty()) {
            String subjectId = StubServer.find(all("topics"), "id", c.get("topic_id").getAsString()).get("subject_id").getAsString();
            String id = r.text("subject_id");
            boolean open;
            if (course) {
                JsonObject k = StubServer.find(all("courses"), "id", id);
                open = k != null && holds(k, subjectId) && (free(k) || active(user, "course", id) != null);
            } else {
                open = subjectId.equals(id) && subjectOpen(user, subjectId);
            }
            if (open) {
                items.add(item(user, c));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("videoList", items);
        return answer;
    }
}
