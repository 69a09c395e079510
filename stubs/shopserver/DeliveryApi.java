package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.JsonObject;
import java.util.*;

/** The shop server stand-in's routes for the delivery screens (see ShopServer), and the outside services they reach. */
final class DeliveryApi {
    static void register(ShopServer server) {
        // The delivery boy's reported positions for an order (store key delivery_locations), latest first.
        server.route("getDboyLocation", r -> {
            if (r.param("order_id").isEmpty()) return error("Order id is missing.");
            var reports = server.where("delivery_locations", o -> str(o, "order_id").equals(r.param("order_id")));
            reports.sort(Comparator.comparing((JsonObject o) -> str(o, "date_added")).reversed());
            return ok("locationList", map(reports, o -> obj("latitude", o.get("latitude"), "longitude", o.get("longitude"))));
        });
        GoogleMapsStandIn.register(server);
        LinkedinStandIn.register(server);
    }
}
