package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The shop server stand-in's routes for the delivery screens (see ShopServer). */
final class DeliveryApi {
    private DeliveryApi() {
    }

    static void register(ShopServer server) {
        server.route("getDboyLocation", DeliveryApi::getDboyLocation);
        // The outside services that the delivery and sign-in screens reach, on the same server.
        GoogleMapsStandIn.register(server);
        LinkedinStandIn.register(server);
    }

    /** The delivery boy's reported positions for an order (store key delivery_locations), latest first. */
    static JsonObject getDboyLocation(ShopServer.Request request) {
        if (request.param("order_id").isEmpty()) {
            return ShopServer.error("Order id is missing.");
        }
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement e : request.server.array("delivery_locations")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(request.param("order_id"))) {
                reports.add(e.getAsJsonObject());
            }
        }
        reports.sort(Comparator.comparing((JsonObject o) -> o.get("date_added").getAsString()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject report : reports) {
            JsonObject location = new JsonObject();
            location.add("latitude", report.get("latitude"));
            location.add("longitude", report.get("longitude"));
            list.add(location);
        }
        JsonObject answer = ShopServer.ok();
        answer.add("locationList", list);
        return answer;
    }
}
