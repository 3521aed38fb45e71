/*
 * Part of the backend stand-in: accounts. Users come from data/account.json; a login checks the
 * password and issues the login code, the second step, which records the device and token that the
 * app sent. Registration adds a user; the one-time codes (login, password reset) are issued per
 * number on request and "sent" as an SMS: kept in
 * the list account/sms (the phone's inbox, which the host reads) and printed; profile, password changes and
 * the state, district and city lists (data/locations.json) answer from the same state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class AccountRoutes implements StubServer.Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE = {"name", "mobile1", "email", "address1", "address2", "state", "district", "city", "pincode"};

    @Override
    public void register(StubServer server) {
        JsonArray users = server.list("account", "users");
        server.route("student/login/", request -> {
            JsonObject user = StubServer.find(server.list("account", "users"), "mobile1", request.field("mobileno"));
            if (user == null) {
                return student("0", "This mobile number is not registered");
            }
            if (!user.get("password").getAsString().equals(request.field("password"))) {
                return student("0", "Invalid mobile number or password");
            }
            synchronized (users) {
                issue(server, user, "otp", "login");
            }
            return answer(user, "success");
        });
        server.route("student/register/", request -> {
            String mobile = request.text("mobile1");
            JsonObject s;
            synchronized (users) {
                if (!mobile.matches("\\d{10}")) {
                    s = student("0", "Please enter a valid 10 digit mobile number");
                } else if (StubServer.find(users, "mobile1", mobile) != null) {
                    s = student("0", "This mobile number is already registered, please login");
                } else {
                    int id = 0;
                    for (JsonElement u : users) {
                        id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
                    }
                    JsonObject user = new JsonObject();
                    user.addProperty("id", String.valueOf(id + 1));
                    for (String k : PROFILE) {
                        user.addProperty(k, "");
                    }
                    user.addProperty("name", request.text("name"));
                    user.addProperty("mobile1", mobile);
                    user.addProperty("email", request.text("email"));
                    user.addProperty("password", request.text("password"));
                    user.addProperty("deviceid", request.text("deviceid"));
                    user.addProperty("latitude", request.text("latitude"));
                    user.addProperty("longitude", request.text("longitude"));
                    users.add(user);
                    // RegisterActivity reads the outcome from student.name.
                    s = student(user.get("id").getAsString(), "Registration successful, please login with your mobile number and password");
                    s.getAsJsonObject("student").addProperty("name", "success");
                }
            }
            if (!s.getAsJsonObject("student").has("name")) {
                s.getAsJsonObject("student").addProperty("name", "failed");
            }
            return s;
        });
        server.route("student/checkValidlogotp/", request -> {
            JsonObject user = StubServer.find(users, "mobile1", request.field("mobileno"));
            if (user == null) {
                return student("0", "This mobile number is not registered");
            }
            synchronized (users) {
                if (!user.has("otp") || !user.get("otp").getAsString().equals(request.field("txtOtp"))) {
                    return student("0", "Invalid OTP, please check the code sent to your mobile number");
                }
                user.addProperty("deviceid", request.text("deviceid"));
                user.addProperty("token", request.text("token"));
                user.remove("otp");
            }
            return answer(user, "success");
        });
        server.route("student/forgotpassword/", request -> {
            JsonObject user = StubServer.find(users, "mobile1", request.field("txtmob"));
            if (user == null) {
                return status(student("0", "This mobile number is not registered"), "0");
            }
            synchronized (users) {
                issue(server, user, "reset_otp", "password reset");
            }
            return status(student(user.get("id").getAsString(), "OTP sent to your mobile number"), "1");
        });
        server.route("student/changepassword/", request -> {
            JsonObject user = StubServer.find(users, "id", request.field("student_id"));
            synchronized (users) {
                if (user == null || !user.has("reset_otp") || !user.get("reset_otp").getAsString().equals(request.field("txtOtp"))) {
                    return status(student("0", "Invalid OTP, please try again"), "0");
                }
                user.remove("reset_otp");
                user.addProperty("password", request.text("new_pass"));
            }
            return status(student(user.get("id").getAsString(), "Your password has been changed, please login with the new password"), "1");
        });
        server.route("student/appchangepassword/", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return student("0", "Please login again");
            }
            synchronized (users) {
                if (!user.get("password").getAsString().equals(request.field("old_password"))) {
                    return student("0", "Old password is incorrect");
                }
                user.addProperty("password", request.text("new_password"));
            }
            return student(user.get("id").getAsString(), "Password changed successfully");
        });
        // Read as ProfileDataClass ("user"); GoalImages reads the same path as BookDataClass, whose
        // "books" another area may add to this answer.
        server.route("student/profile/", request -> {
            JsonObject user = server.user(request);
            JsonObject answer = new JsonObject();
            if (user != null) {
                JsonObject u = new JsonObject();
                for (String k : PROFILE) {
                    u.add(k, user.get(k));
                }
                answer.add("user", u);
                answer.add("books", HomeRoutes.goals(server));
            }
            return answer;
        });
        server.route("student/updateProfile/", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                return student("0", "Please login again");
            }
            if (request.text("name").trim().isEmpty()) {
                return student("0", "Please enter your name");
            }
            synchronized (users) {
                for (String k : PROFILE) {
                    if (!k.equals("mobile1") && request.field(k) != null) {
                        user.addProperty(k, request.field(k));
                    }
                }
            }
            return student(user.get("id").getAsString(), "Profile updated successfully");
        });
        // The pickers' raw posts: the lists of data/locations.json, districts of the state and cities
        // of the district named in "state" (R.string.st).
        server.route("general/states/", request -> places(server, "states", null, null, "states"));
        server.route("general/districts/", request -> places(server, "districts", "state", request.text("state"), "district"));
        server.route("general/cities/", request -> places(server, "cities", "district", request.text("state"), "city"));
    }

    private static JsonObject places(StubServer server, String list, String parentField, String parent, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.list("locations", list)) {
            JsonObject o = e.getAsJsonObject();
            if (parentField == null || o.get(parentField).getAsString().equalsIgnoreCase(parent)) {
                JsonObject p = new JsonObject();
                p.add("id", o.get("id"));
                p.add("name", o.get("name"));
                out.add(p);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(key, out);
        return answer;
    }

    /** Issues a new 6-digit code for the user under the given field and sends it by "SMS". */
    static String issue(StubServer server, JsonObject user, String field, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        user.addProperty(field, code);
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile1", user.get("mobile1").getAsString());
        sms.addProperty("message", "<#> " + code + " is your Angel Academy " + purpose + " OTP.");
        JsonArray inbox = server.list("account", "sms");
        synchronized (inbox) {
            inbox.add(sms);
        }
        System.out.println("backend stand-in: SMS to " + user.get("mobile1").getAsString() + ": " + sms.get("message").getAsString());
        return code;
    }

    private static JsonObject status(JsonObject answer, String status) {
        answer.getAsJsonObject("student").addProperty("status", status);
        return answer;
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
