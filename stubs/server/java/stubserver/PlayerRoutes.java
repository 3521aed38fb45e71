/*
 * Part of the backend stand-in, in place of Vimeo's player config
 * (https://player.vimeo.com/video/{id}/config, which the app's setting angelacademy.vimeo_player_url
 * sends here): for a recorded lesson of data/catalogue.json (vid_from "vimeo", whose video_url_view
 * is its Vimeo id) it answers request.files as VDetail reads it: the lesson's HLS playlist under
 * hls.cdns.fastly_skyfire and one progressive entry per quality that the lesson lists, all files of
 * this server. Any other id answers 404.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class PlayerRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        server.route("video/*", request -> {
            String[] path = request.path.split("/");
            JsonObject lesson = path.length == 3 && path[2].equals("config")
                    ? StubServer.find(server.list("catalogue", "contents"), "video_url_view", path[1]) : null;
            if (lesson == null || !"vimeo".equals(lesson.get("vid_from").getAsString())) {
                return null;
            }
            JsonArray progressive = new JsonArray();
            for (Map.Entry<String, JsonElement> quality : lesson.getAsJsonObject("progressive").entrySet()) {
                JsonObject file = new JsonObject();
                file.addProperty("quality", quality.getKey());
                file.addProperty("url", server.url(quality.getValue().getAsString()));
                progressive.add(file);
            }
            JsonObject cdn = new JsonObject();
            cdn.addProperty("url", server.url(lesson.get("hls").getAsString()));
            JsonObject files = new JsonObject();
            files.add("hls", object("cdns", object("fastly_skyfire", cdn)));
            files.add("progressive", progressive);
            return object("request", object("files", files));
        });
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }
}
