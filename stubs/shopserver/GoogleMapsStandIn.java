package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.*;
import java.util.function.Function;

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

    static void register(ShopServer server) {
        server.http.createContext("/maps/api/geocode/json", x -> answer(x, q -> {
            if (denied(q) != null) return put(denied(q), "results", new JsonArray());
            // An absent address is looked up like any other here, where Google answers
            // INVALID_REQUEST; only an exact match after normalise is found, as a single result,
            // while Google matches loosely and can return several.
            var place = lookUp(server, q.getOrDefault("address", ""));
            return obj("status", place == null ? "ZERO_RESULTS" : "OK", "results", place == null ? new JsonArray() : arr(obj(
                    "formatted_address", str(place, "address"), "geometry", obj("location", latLng(at(place)), "location_type", "ROOFTOP"),
                    "types", arr(new JsonPrimitive("street_address")))));
        }));
        // A straight two-point route from origin to destination (each "lat,lng" or a known address).
        server.http.createContext("/maps/api/directions/json", x -> answer(x, q -> {
            if (denied(q) != null) return denied(q);
            // The route here is the great-circle line, timed at 30 km/h and with no steps, and
            // mode and waypoints are ignored, while Google routes along roads and honours both.
            double[] from = point(server, q.getOrDefault("origin", "")), to = point(server, q.getOrDefault("destination", ""));
            if (from == null || to == null) return obj("status", "NOT_FOUND", "routes", new JsonArray());
            double h = Math.pow(Math.sin(Math.toRadians(to[0] - from[0]) / 2), 2) + Math.cos(Math.toRadians(from[0]))
                   * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(Math.toRadians(to[1] - from[1]) / 2), 2);
            long meters = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))), seconds = Math.round(meters / (30 / 3.6));  // at 30 km/h
            var leg = obj("start_location", latLng(from), "end_location", latLng(to),
                    "distance", obj("value", meters, "text", String.format(Locale.ROOT, "%.1f km", meters / 1000.0)),
                    "duration", obj("value", seconds, "text", Math.max(1, seconds / 60) + " mins"), "steps", new JsonArray());
            var bounds = obj("northeast", latLng(Math.max(from[0], to[0]), Math.max(from[1], to[1])),
                    "southwest", latLng(Math.min(from[0], to[0]), Math.min(from[1], to[1])));
            return obj("status", "OK", "geocoded_waypoints", new JsonArray(), "routes", arr(obj("summary", "Straight line",
                    "bounds", bounds, "legs", arr(leg), "overview_polyline", obj("points", encodePolyline(from, to)))));
        }));
    }

    static void answer(HttpExchange x, Function<Map<String, String>, JsonObject> service) throws IOException {
        x.getRequestBody().readAllBytes();
        served.add(x.getRequestURI().getPath() + "?" + x.getRequestURI().getRawQuery());
        send(x, 200, "application/json", GSON.toJson(service.apply(parseForm(x.getRequestURI().getRawQuery()))));
    }

    /**
     * Any non-empty key is accepted here, while Google also answers REQUEST_DENIED for a key that
     * is invalid or not enabled for the API.
     */
    static JsonObject denied(Map<String, String> q) {
        return q.getOrDefault("key", "").isEmpty()
                ? obj("status", "REQUEST_DENIED", "error_message", "You must use an API key to authenticate each request.") : null;
    }

    static double[] point(ShopServer server, String text) {
        var parts = text.split(",");
        try {
            if (parts.length == 2) return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            // not coordinates: an address
        }
        return at(lookUp(server, text));
    }

    static double[] at(JsonObject place) {
        return place == null ? null : new double[] {place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
    }

    /** Google's encoded polyline format: each coordinate in 1e-5 degrees, as a delta from the previous point. */
    static String encodePolyline(double[]... points) {
        var out = new StringBuilder();
        long[] last = {0, 0};
        for (double[] p : points) {
            for (int i = 0; i < 2; i++) {
                long e = Math.round(p[i] * 1e5), v = e - last[i] < 0 ? ~((e - last[i]) << 1) : (e - last[i]) << 1;
                last[i] = e;
                for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
                out.append((char) (v + 63));
            }
        }
        return out.toString();
    }

    static JsonObject lookUp(ShopServer server, String address) {
        return first(objects(server.array("geocode_addresses")), p -> normalise(str(p, "address")).equals(normalise(address)));
    }

    static String normalise(String address) { return address.trim().replaceAll("[\\s,]+", " ").toLowerCase(Locale.ROOT); }

    static JsonObject latLng(double... p) { return obj("lat", p[0], "lng", p[1]); }
}
