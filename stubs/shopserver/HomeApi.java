package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.*;
import java.util.*;

/**
 * The shop server stand-in's routes for the home screens (see ShopServer): the home page computed from the
 * catalogue and the seed key "home", QR code sign-in (seed key "qr_codes": website sessions that wait for the app's
 * signed-in customer to sign them in, the customer_id being recorded on the code) and social sign-in.
 */
final class HomeApi {
    static void register(ShopServer server) {
        server.route("getHomePage", HomeApi::getHomePage);
        server.route("qrCodeLogin", signedIn("Please sign in to the app first.", r -> {
            var code = server.find("qr_codes", "code", r.p("code"));
            if (code == null || code.has("customer_id")) return error("Invalid QR code.");
            code.addProperty("customer_id", r.cid());
            return ok("message", "The website is signed in.");
        }));
        server.route("addSocailLogin", r -> {
            var email = r.p("email");
            if (!email.contains("@")) return error("An email address is needed to sign in.");
            var known = server.where("customers", c -> str(c, "email").equalsIgnoreCase(email));
            if (known.isEmpty()) {
                known.add(obj("customer_id", server.nextId("customers", "customer_id"), "firstname", r.param("firstName"), "lastname", r.param("lastName"),
                        "email", email, "password", "", "customerKey", "k-" + UUID.randomUUID(), "telephone", "", "newsletter", 0, "social_id", r.param("id")));
                server.array("customers").add(known.get(0));
            }
            return r.signIn(known.get(known.size() - 1));
        });
    }

    static JsonObject getHomePage(Request r) {
        var server = r.server();
        if (!server.store.has("home")) server.store.add("home", new JsonObject());
        var home = server.store.getAsJsonObject("home");
        int limit = home.has("limit") ? home.get("limit").getAsInt() : 4;
        var products = objects(server.array("products"));
        var featured = ((JsonArray) or(home, "featured", new JsonArray())).asList().stream().map(id -> server.product(id.getAsString()))
                .filter(Objects::nonNull).toList();
        var banners = new JsonArray();
        for (JsonElement e : (JsonArray) or(home, "banners", new JsonArray())) {
            banners.add(item(str(e.getAsJsonObject(), "title"), "image/catalog/banner_" + banners.size() + ".png", str(e.getAsJsonObject(), "link")));
        }
        var latest = productList(r, sorted(products, "date_added"), limit);
        var brands = map(server.array("brands"), b -> item(str(b, "name"),
                "image/catalog/brand_" + str(b, "manufacturer_id") + ".png", str(b, "manufacturer_id")));
        return ok("home_sequence", or(home, "home_sequence", new JsonArray()), "banners", banners,
                "categories", map(server.where("categories", c -> c.get("parent_id").getAsInt() == 0), c -> {
                    var id = str(c, "category_id");
                    return obj("name", str(c, "name"), "path", id, "image", "image/catalog/category_" + id + ".png",
                            "icon", "image/catalog/category_icon_" + id + ".png", "dominantColor", color(str(c, "name")),
                            "dominantColorIcon", color(id), "childStatus", server.find("categories", "parent_id", id) != null);
                }),
                "popular_product", productList(r, sorted(products, "viewed"), limit), "best_product", productList(r, sorted(products, "sold"), limit),
                "featured_product", productList(r, featured, limit), "latest_product", latest, "latestProducts", obj("products", latest),
                "carousel", brands, "brands", brands,
                "offers", map(server.where("products", p -> p.get("special").getAsDouble() > 0), p -> item(str(p, "name"),
                        "image/catalog/product_" + str(p, "product_id") + ".png", str(p, "product_id"))),
                "cart", ShopApi.cartLines(r).stream().mapToInt(l -> l.get("quantity").getAsInt()).sum(),
                "partner", or(home, "partner", "0"), "guestStatus", or(home, "guestStatus", true),
                "gdprStatus", or(home, "gdprStatus", 0), "hyperlocal_status", 0, "appVersion", or(home, "appVersion", "1.0"));
    }

    static List<JsonObject> sorted(List<JsonObject> products, String key) {
        return products.stream().sorted(Comparator.comparing((JsonObject p) -> str(p, key),
                key.equals("date_added") ? Comparator.naturalOrder() : Comparator.comparingDouble(Double::parseDouble)).reversed()).toList();
    }

    static JsonArray productList(Request r, List<JsonObject> products, int limit) {
        return map(products.subList(0, Math.max(0, Math.min(limit, products.size()))), p -> {
            var id = str(p, "product_id");
            double special = p.get("special").getAsDouble();
            return obj("productId", id, "name", str(p, "name"), "thumb", "image/catalog/product_" + id + ".png",
                    "price", money(p.get("price").getAsDouble()), "special", special > 0 ? money(special) : "",
                    "wishlist_status", r.cid() != 0 && r.ownOne("wishlist", "product_id", id) != null);
        });
    }

    static JsonObject item(String title, String image, String link) { return obj("title", title, "image", image, "link", link, "dominantColor", color(title)); }

    static String color(String text) { return String.format(Locale.US, "#%06X", text.hashCode() & 0xFFFFFF); }
}
