package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Google's Maps web services that the delivery tracking screen calls: the Geocoding API
 * (GET or POST /maps/api/geocode/json?address=...&key=...) and the Directions API
 * (/maps/api/directions/json?origin=...&destination=...&key=...), answering in their JSON formats.
 * Addresses are looked up in the store's geocode_addresses table; a route is the straight line between
 * its two points. The app reaches it through the setting mobikul.maps.url (served on the shop server's port).
 */
public final class GoogleMapsStandIn {
    /** The requests answered (path?query), oldest first. */
    public static final List<String> served = Collections.synchronizedList(new ArrayList<>());

    private GoogleMapsStandIn() {
    }

    static void register(ShopServer server) {
        server.http.createContext("/maps/api/geocode/json", exchange -> answer(exchange, geocode(server, query(exchange))));
        server.http.createContext("/maps/api/directions/json", exchange -> answer(exchange, directions(server, query(exchange))));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        served.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
        return ShopServer.parseForm(exchange.getRequestURI().getRawQuery());
    }

    private static void answer(HttpExchange exchange, JsonObject body) throws IOException {
        ShopServer.send(exchange, 200, "application/json", ShopServer.GSON.toJson(body));
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) {
            o.addProperty("error_message", message);
        }
        return o;
    }

    static JsonObject geocode(ShopServer server, Map<String, String> query) {
        if (query.getOrDefault("key", "").isEmpty()) {
            JsonObject denied = status("REQUEST_DENIED", "You must use an API key to authenticate each request.");
            denied.add("results", new JsonArray());
            return denied;
        }
        JsonArray results = new JsonArray();
        JsonObject place = lookUp(server, query.getOrDefault("address", ""));
        if (place != null) {
            JsonObject geometry = new JsonObject();
            geometry.add("location", latLng(place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
            geometry.addProperty("location_type", "ROOFTOP");
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", place.get("address").getAsString());
            result.add("geometry", geometry);
            JsonArray types = new JsonArray();
            types.add("street_address");
            result.add("types", types);
            results.add(result);
        }
        JsonObject o = status(results.size() == 0 ? "ZERO_RESULTS" : "OK", null);
        o.add("results", results);
        return o;
    }

    /** A straight two-point route from origin to destination (each "lat,lng" or a known address). */
    static JsonObject directions(ShopServer server, Map<String, String> query) {
        if (query.getOrDefault("key", "").isEmpty()) {
            return status("REQUEST_DENIED", "You must use an API key to authenticate each request.");
        }
        double[] from = point(server, query.getOrDefault("origin", ""));
        double[] to = point(server, query.getOrDefault("destination", ""));
        if (from == null || to == null) {
            JsonObject notFound = status("NOT_FOUND", null);
            notFound.add("routes", new JsonArray());
            return notFound;
        }
        long meters = Math.round(distance(from, to));
        long seconds = Math.round(meters / (30 / 3.6));  // at 30 km/h
        JsonObject leg = new JsonObject();
        leg.add("start_location", latLng(from[0], from[1]));
        leg.add("end_location", latLng(to[0], to[1]));
        leg.add("distance", valueText(meters, String.format(Locale.ROOT, "%.1f km", meters / 1000.0)));
        leg.add("duration", valueText(seconds, Math.max(1, seconds / 60) + " mins"));
        leg.add("steps", new JsonArray());
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", latLng(Math.max(from[0], to[0]), Math.max(from[1], to[1])));
        bounds.add("southwest", latLng(Math.min(from[0], to[0]), Math.min(from[1], to[1])));
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePolyline(from, to));
        JsonObject route = new JsonObject();
        route.addProperty("summary", "Straight line");
        route.add("bounds", bounds);
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject o = status("OK", null);
        o.add("geocoded_waypoints", new JsonArray());
        o.add("routes", routes);
        return o;
    }

    private static double[] point(ShopServer server, String text) {
        String[] parts = text.split(",");
        try {
            if (parts.length == 2) {
                return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            }
        } catch (NumberFormatException e) {
            // not coordinates: an address
        }
        JsonObject place = lookUp(server, text);
        return place == null ? null : new double[] {place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
    }

    /** Great-circle distance in meters. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format: each coordinate in 1e-5 degrees, as a delta from the previous point. */
    static String encodePolyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    private static JsonObject valueText(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    private static JsonObject lookUp(ShopServer server, String address) {
        String wanted = normalise(address);
        for (JsonElement e : server.array("geocode_addresses")) {
            if (normalise(e.getAsJsonObject().get("address").getAsString()).equals(wanted)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String normalise(String address) {
        return address.trim().replaceAll("[\\s,]+", " ").toLowerCase(Locale.ROOT);
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }
}
