/*
 * The backend stand-in: a small HTTP server on this machine that answers the paths the app calls,
 * from state it keeps for its run, seeded from the JSON files in stubs/server/data. One routes
 * class per area of the app registers its paths here.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Answers one request: a String is sent as it is, bytes as they are, null as 404, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One area's paths. */
    public interface Routes {
        void register(StubServer server);
    }

    public static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** The seed files by name (account.json -> "account"), as loaded; routes keep their state in them. */
    public final Map<String, JsonObject> data = new ConcurrentHashMap<>();
    public final File dataDir;
    /** How many requests have arrived. */
    public final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                data.put(f.getName().replace(".json", ""), new JsonParser().parse(text).getAsJsonObject());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        new AccountRoutes().register(this);
        new FileRoutes().register(this);
        new HomeRoutes().register(this);
        new CourseRoutes().register(this);
        new ShopRoutes().register(this);
        new SubscriptionRoutes().register(this);
        new QuestionRoutes().register(this);
        new NotificationRoutes().register(this);
        new QuizRoutes().register(this);
        new ExamRoutes().register(this);
        new VideoRoutes().register(this);
        new PlayerRoutes().register(this);
    }

    /** Starts on the given port (0: any free one), with the seed data of stubs/server/data or of the property stub.data. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, new File(System.getProperty("stub.data", "stubs/server/data")));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** A path of the seed data's files ("files/...") as a URL of this server; anything else as it is. */
    public String url(String path) {
        return path.startsWith("files/") ? baseUrl() + path : path;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a path as the app sends it, without the leading slash (e.g. "student/login/"); "x/*" takes all below x/. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A list of the seed data, e.g. list("account", "users"); created empty when missing. */
    public JsonArray list(String file, String name) {
        JsonObject o = data.computeIfAbsent(file, k -> new JsonObject());
        synchronized (o) {
            if (!o.has(name)) {
                o.add(name, new JsonArray());
            }
            return o.getAsJsonArray(name);
        }
    }

    /** The first object of a list whose field has the value, or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The signed-in user that the request's mobileno (or userid) names, or null. */
    public JsonObject user(Request request) {
        JsonArray users = list("account", "users");
        JsonObject u = find(users, "mobile1", request.field("mobileno"));
        return u != null ? u : find(users, "id", request.field("userid"));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            requests.incrementAndGet();
            Request request = new Request(exchange);
            Handler handler = routes.get(request.path);
            for (Map.Entry<String, Handler> r : routes.entrySet()) {
                if (handler == null && r.getKey().endsWith("*") && request.path.startsWith(r.getKey().substring(0, r.getKey().length() - 1))) {
                    handler = r.getValue();
                }
            }
            if (handler == null) {
                send(exchange, 404, "{\"message\":\"no such path: " + request.path + "\"}");
                return;
            }
            Object answer = handler.handle(request);
            if (answer == null) {
                send(exchange, 404, "{\"message\":\"not found\"}");
                return;
            }
            if (answer instanceof byte[]) {
                exchange.sendResponseHeaders(200, ((byte[]) answer).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) answer);
                }
                return;
            }
            send(exchange, 200, answer instanceof String ? (String) answer : GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"message\":\"" + e + "\"}");
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in alone: port from the first argument or the property stub.port (8080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080);
        StubServer server = start(port);
        System.out.println("backend stand-in on " + server.baseUrl());
    }
}
