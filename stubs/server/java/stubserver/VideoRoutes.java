/*
 * Part of the backend stand-in: the lesson video screen and the offline downloads. Records that a
 * user opened a video (list "views" of data/video.json), adds videos to and removes them from the
 * wish list (list "wishlist" of data/catalogue.json, shared with the catalogue routes), and tells
 * whether a subject's or course's subscription is still running (from the subscriptions list of
 * data/subscriptions.json), which decides whether the offline videos may stay. The video files
 * themselves are served by FileRoutes from data/files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class VideoRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        server.route("subject/addToViewlist", request -> {
            JsonObject user = server.user(request);
            if (user == null || request.text("video_id").isEmpty()) {
                return AccountRoutes.student("0", "Invalid request");
            }
            JsonObject view = new JsonObject();
            view.addProperty("mobile1", user.get("mobile1").getAsString());
            view.addProperty("video_id", request.field("video_id"));
            view.addProperty("viewed_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            JsonArray views = server.list("video", "views");
            synchronized (views) {
                views.add(view);
            }
            return AccountRoutes.student(user.get("id").getAsString(), "success");
        });
        server.route("subject/addToWishlist", request -> wishlist(server, request, true));
        server.route("subject/removeFromWishlist", request -> wishlist(server, request, false));
        server.route("subject/checkStatusOfSubjectSubscritpion/", request -> subscription(server, request, "subject"));
        server.route("subject/checkStatusOfCourseSubscritpion/", request -> subscription(server, request, "course"));
    }

    private static Object wishlist(StubServer server, Request request, boolean add) {
        JsonObject user = server.user(request);
        String video = request.text("topic_videos_id");
        if (user == null || video.isEmpty()) {
            return AccountRoutes.student("0", "Invalid request");
        }
        String mobile = user.get("mobile1").getAsString();
        String id = user.get("id").getAsString();
        JsonArray wishlist = server.list("catalogue", "wishlist");
        synchronized (wishlist) {
            JsonObject found = null;
            for (JsonElement e : wishlist) {
                JsonObject w = e.getAsJsonObject();
                if (mobile.equals(w.get("mobile1").getAsString()) && video.equals(w.get("content_id").getAsString())) {
                    found = w;
                }
            }
            if (add) {
                if (found != null) {
                    return AccountRoutes.student(id, "This Video Is Already In Your Wish List");
                }
                JsonObject w = new JsonObject();
                w.addProperty("mobile1", mobile);
                w.addProperty("content_id", video);
                wishlist.add(w);
                return AccountRoutes.student(id, "Video Added To Wish List Successfully");
            }
            if (found == null) {
                return AccountRoutes.student(id, "This Video Is Not In Your Wish List");
            }
            wishlist.remove(found);
            return AccountRoutes.student(id, "Video Removed From Wish List Successfully");
        }
    }

    /** status "true" while the user has a paid subscription of this type and item that has not ended, else "false". */
    private static Object subscription(StubServer server, Request request, String type) {
        JsonObject user = server.user(request);
        if (user == null) {
            return AccountRoutes.student("0", "Invalid request");
        }
        boolean running = SubscriptionRoutes.active(server, user.get("mobile1").getAsString(), type, request.text("subject_id")) != null;
        JsonObject answer = AccountRoutes.student(user.get("id").getAsString(), running ? "Subscription running" : "Subscription over");
        answer.getAsJsonObject("student").addProperty("status", running ? "true" : "false");
        return answer;
    }
}
