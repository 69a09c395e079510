package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the online shop's server API (the app's back end), for runs and tests on this machine.
 * It serves POST /api/<name> on loopback from an in-memory store seeded from stubs/seed.json, and computes every
 * answer from the store and the request. A call whose "token" header names no live session is answered {"fault":1};
 * api/apiLogin issues a new session token. The areas register their routes in HomeApi, AccountApi, ShopApi,
 * SearchApi and DeliveryApi; the outside services' stand-ins (LinkedIn sign-in, Google geocoding and directions)
 * add their own paths to the same server.
 * Start: java shopserver.ShopServer [port]   (port also from -Dstubs.port; 0 picks a free one)
 */
public class ShopServer {
    public interface Handler {
        JsonObject handle(Request request) throws Exception;
    }

    /** A session: its token and the customer signed in on it (0 for a guest). */
    public static class Session {
        public final String token;
        public int customerId;

        Session(String token) {
            this.token = token;
        }
    }

    public static class Request {
        public final Map<String, String> params;
        public final Session session;
        public final ShopServer server;

        Request(Map<String, String> params, Session session, ShopServer server) {
            this.params = params;
            this.session = session;
            this.server = server;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public JsonObject store() {
            return server.store;
        }
    }

    public static final Gson GSON = new Gson();
    public final JsonObject store;
    public final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    public ShopServer(JsonObject seed, int port) throws IOException {
        this.store = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.createContext("/api/", this::serve);
        route("apiLogin", this::apiLogin);
        AccountApi.register(this);
        HomeApi.register(this);
        ShopApi.register(this);
        SearchApi.register(this);
        DeliveryApi.register(this);
    }

    /** The seed store: -Dstubs.seed, or stubs/seed.json below the working folder. */
    public static JsonObject loadSeed() throws IOException {
        File file = new File(System.getProperty("stubs.seed", "stubs/seed.json"));
        return JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(loadSeed(), port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:<port>/ */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    /** Ends every session, so that the next call with an old token gets a fault. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public synchronized Session newSession(int customerId) {
        Session session = new Session(UUID.randomUUID().toString());
        session.customerId = customerId;
        sessions.put(session.token, session);
        return session;
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("fault", 0);
        return o;
    }

    public static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 1);
        o.addProperty("fault", 0);
        o.addProperty("message", message);
        return o;
    }

    public JsonArray array(String key) {
        if (!store.has(key)) {
            store.add(key, new JsonArray());
        }
        return store.getAsJsonArray(key);
    }

    /** The element of store[key] whose field idKey equals id, or null. */
    public JsonObject find(String key, String idKey, String id) {
        for (JsonElement e : array(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idKey) && o.get(idKey).getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest numeric idKey in store[key]. */
    public int nextId(String key, String idKey) {
        int max = 0;
        for (JsonElement e : array(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idKey)) {
                max = Math.max(max, o.get(idKey).getAsInt());
            }
        }
        return max + 1;
    }

    private JsonObject apiLogin(Request request) {
        // A customer key handed out at sign-in keeps that customer on the new session.
        int customerId = 0;
        JsonObject customer = find("customers", "customerKey", request.param("customerKey"));
        if (customer != null && !request.param("customerKey").isEmpty()) {
            customerId = customer.get("customer_id").getAsInt();
        }
        return sessionAnswer(newSession(customerId), customer);
    }

    /** The answer of a login: token, language, customer id (and the customer's name and key when one signed in). */
    public JsonObject sessionAnswer(Session session, JsonObject customer) {
        JsonObject o = ok();
        o.addProperty("token", session.token);
        o.addProperty("language", "en");
        o.addProperty("customerId", session.customerId);
        if (customer != null && session.customerId != 0) {
            o.addProperty("customerKey", customer.get("customerKey").getAsString());
            o.addProperty("firstname", customer.get("firstname").getAsString());
            o.addProperty("lastname", customer.get("lastname").getAsString());
            o.addProperty("email", customer.get("email").getAsString());
        }
        return o;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getRawQuery() != null) {
            params.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
        }
        Handler handler = routes.get(name);
        JsonObject answer;
        int status = 200;
        Session session;
        synchronized (this) {
            session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        }
        if (handler == null) {
            status = 404;
            answer = error("No such call: " + name);
        } else if (session == null && !name.equals("apiLogin")) {
            answer = ok();
            answer.addProperty("fault", 1);
            answer.addProperty("message", "Session expired");
        } else {
            try {
                synchronized (this) {
                    answer = handler.handle(new Request(params, session, this));
                }
            } catch (Exception e) {
                status = 500;
                answer = error(String.valueOf(e));
            }
        }
        send(exchange, status, "application/json", GSON.toJson(answer));
    }

    public static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static Map<String, String> parseForm(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubs.port", "8080"));
        ShopServer server = start(port);
        System.out.println("Shop server stand-in at " + server.baseUrl());
    }
}
