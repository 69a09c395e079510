package shopserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.*;

/**
 * Stand-in for the online shop's server API (the app's back end), for runs and tests on this machine.
 * It serves POST /api/<name> on loopback from an in-memory store seeded from stubs/seed.json, and computes every
 * answer from the store and the request. A call whose "token" header names no live session is answered {"fault":1};
 * api/apiLogin issues a new session token. The areas register their routes in HomeApi, AccountApi, ShopApi,
 * SearchApi and DeliveryApi; the outside services' stand-ins (LinkedIn sign-in, Google geocoding and directions)
 * add their own paths to the same server. The helpers the routes share are at the end.
 * Start: java shopserver.ShopServer [port]   (port also from -Dstubs.port; 0 picks a free one)
 */
public class ShopServer {
    public interface Handler { JsonObject handle(Request request); }

    /** A session: its token and the customer signed in on it (0 for a guest). */
    public static class Session {
        public final String token = UUID.randomUUID().toString();
        public int customerId;
    }

    public record Request(Map<String, String> params, Session session, ShopServer server) {
        String param(String key) { return params.getOrDefault(key, ""); }

        String p(String key) { return param(key).trim(); }

        int intParam(String key, int fallback) {
            try { return Integer.parseInt(p(key)); } catch (NumberFormatException e) { return fallback; }
        }

        int cid() { return session.customerId; }

        JsonObject customer() { return cid() == 0 ? null : server.find("customers", "customer_id", "" + cid()); }

        List<JsonObject> own(String key) { return server.where(key, o -> str(o, "customer_id").equals("" + cid())); }

        JsonObject ownOne(String key, String idKey, String id) { return first(own(key), o -> o.get(idKey).getAsString().equals(id.trim())); }

        JsonObject login() {
            return copy(ok("token", session.token, "language", "en", "customerId", cid()), customer(),
                    cid() == 0 ? new String[0] : new String[] {"customerKey", "firstname", "lastname", "email"});
        }

        /** Signs the customer in on this session; the cart lines it had as a guest become the customer's. */
        JsonObject signIn(JsonObject customer) {
            session.customerId = customer.get("customer_id").getAsInt();
            server.where("cart", l -> str(l, "token").equals(session.token)).forEach(l -> {
                l.remove("token");
                l.addProperty("customer_id", cid());
            });
            return login();
        }
    }

    public static final Gson GSON = new Gson();
    public final JsonObject store;
    public final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    public ShopServer(JsonObject seed, int port) throws IOException {
        store = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.createContext("/api/", this::serve);
        // A customer key handed out at sign-in keeps that customer on the new session.
        route("apiLogin", r -> {
            var session = new Session();
            sessions.put(session.token, session);
            var customer = r.param("customerKey").isEmpty() ? null : find("customers", "customerKey", r.param("customerKey"));
            session.customerId = customer == null ? 0 : customer.get("customer_id").getAsInt();
            return new Request(r.params(), session, this).login();
        });
        AccountApi.register(this);
        HomeApi.register(this);
        ShopApi.register(this);
        SearchApi.register(this);
        DeliveryApi.register(this);
    }

    /** A started server on the seed store: -Dstubs.seed, or stubs/seed.json. */
    public static ShopServer start(int port) throws IOException {
        var seed = Files.readString(Path.of(System.getProperty("stubs.seed", "stubs/seed.json")));
        var server = new ShopServer(JsonParser.parseString(seed).getAsJsonObject(), port);
        server.http.start();
        return server;
    }

    public void stop() { http.stop(0); }

    public String baseUrl() { return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/"; }

    public void route(String name, Handler handler) { routes.put(name, handler); }

    private void serve(HttpExchange x) throws IOException {
        var name = x.getRequestURI().getPath().substring("/api/".length());
        var params = parseForm(new String(x.getRequestBody().readAllBytes(), UTF_8));
        params.putAll(parseForm(x.getRequestURI().getRawQuery()));
        int status = routes.containsKey(name) ? 200 : 404;
        JsonObject answer;
        synchronized (this) {
            var session = sessions.get(x.getRequestHeaders().getFirst("token"));
            try {
                answer = status == 404 ? error("No such call: " + name) : session == null && !name.equals("apiLogin")
                        ? ok("fault", 1, "message", "Session expired") : routes.get(name).handle(new Request(params, session, this));
            } catch (RuntimeException e) {
                status = 500;
                answer = error(String.valueOf(e));
            }
        }
        send(x, status, "application/json", GSON.toJson(answer));
    }

    static void send(HttpExchange x, int status, String type, String body) throws IOException {
        var bytes = body.getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (var out = x.getResponseBody()) { out.write(bytes); }
    }

    public static Map<String, String> parseForm(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body == null || body.isEmpty() ? new String[0] : body.split("&")) {
            var kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubs.port", "8080"));
        System.out.println("Shop server stand-in at " + start(port).baseUrl());
    }

    static Handler signedIn(String message, Handler handler) { return r -> r.customer() == null ? error(message) : handler.handle(r); }

    /** Adds key/value pairs (String, Number, Boolean or JsonElement; a null value is left out) to o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                o.add((String) kv[i], v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n)
                        : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString()));
            }
        }
        return o;
    }

    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    static JsonObject ok(Object... kv) { return put(obj("error", 0, "fault", 0), kv); }

    static JsonObject error(String message) { return obj("error", 1, "fault", 0, "message", message); }

    /** Copies fields of from to o as strings ("" when missing): "key" keeps the name, "newKey=key" renames. */
    static JsonObject copy(JsonObject o, JsonObject from, String... keys) {
        for (String key : keys) {
            o.addProperty(key.replaceAll("=.*", ""), str(from, key.replaceAll(".*=", "")));
        }
        return o;
    }

    static JsonObject summary(JsonObject o, JsonObject product) { return copy(o, product, "productId=product_id", "name"); }

    static String str(JsonObject o, String key) { return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }

    static Object or(JsonObject o, String key, Object fallback) { return o.has(key) ? o.get(key) : fallback; }

    static double num(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsDouble() : 0; }

    static boolean bool(JsonObject o, String key) { return o.has(key) && o.get(key).getAsBoolean(); }

    static String money(double amount) { return String.format(Locale.US, "$%.2f", amount); }

    static <T> List<T> page(List<T> list, int page, int limit) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * limit));
        return list.subList(from, Math.min(list.size(), from + limit));
    }

    static JsonArray map(List<JsonObject> items, Function<JsonObject, JsonElement> f) { return arr(items.stream().map(f).toArray(JsonElement[]::new)); }

    static JsonArray map(JsonArray items, Function<JsonObject, JsonElement> f) { return map(objects(items), f); }

    static JsonArray arr(JsonElement... items) {
        var a = new JsonArray();
        Arrays.stream(items).forEach(a::add);
        return a;
    }

    static List<JsonObject> objects(JsonArray a) { return a.asList().stream().map(JsonElement::getAsJsonObject).toList(); }

    static JsonObject first(List<JsonObject> list, Predicate<JsonObject> test) { return list.stream().filter(test).findFirst().orElse(null); }

    public JsonArray array(String key) {
        if (!store.has(key)) store.add(key, new JsonArray());
        return store.getAsJsonArray(key);
    }

    List<JsonObject> where(String key, Predicate<JsonObject> test) { return new ArrayList<>(objects(array(key)).stream().filter(test).toList()); }

    public JsonObject find(String key, String idKey, String id) {
        return first(objects(array(key)), o -> o.has(idKey) && o.get(idKey).getAsString().equals(id));
    }

    JsonObject product(String id) { return find("products", "product_id", id); }

    int nextId(String key, String idKey) { return where(key, o -> o.has(idKey)).stream().mapToInt(o -> o.get(idKey).getAsInt()).max().orElse(0) + 1; }
}
