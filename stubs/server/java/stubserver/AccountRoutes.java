/*
 * Part of the backend stand-in: accounts. Users come from data/account.json; a login checks the
 * password and records the device and token that the app sent.
 */
package stubserver;

import com.google.gson.JsonObject;

final class AccountRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        server.route("student/login/", request -> {
            JsonObject user = StubServer.find(server.list("account", "users"), "mobile1", request.field("mobileno"));
            if (user == null) {
                return student("0", "This mobile number is not registered");
            }
            if (!user.get("password").getAsString().equals(request.field("password"))) {
                return student("0", "Invalid mobile number or password");
            }
            user.addProperty("deviceid", request.text("deviceid"));
            user.addProperty("token", request.text("token"));
            return answer(user, "success");
        });
    }

    /** The "student" answer that LogUserDataClass reads, with the user's public fields. */
    static JsonObject answer(JsonObject user, String message) {
        JsonObject s = student(user.get("id").getAsString(), message);
        JsonObject student = s.getAsJsonObject("student");
        for (String k : new String[]{"name", "mobile1", "email"}) {
            student.add(k, user.get(k));
        }
        return s;
    }

    static JsonObject student(String id, String message) {
        JsonObject student = new JsonObject();
        student.addProperty("id", id);
        student.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("student", student);
        return answer;
    }
}
