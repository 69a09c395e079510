package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The shop server stand-in's routes for the home screens (see ShopServer): the home page computed from the
 * catalogue and the seed key "home", QR code sign-in (seed key "qr_codes": codes the shop issued to customers) and
 * social sign-in.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ShopServer server) {
        server.route("getHomePage", HomeApi::getHomePage);
        server.route("qrCodeLogin", HomeApi::qrCodeLogin);
        server.route("addSocailLogin", HomeApi::addSocailLogin);
    }

    /** The settings of the home page (seed key "home"). */
    static JsonObject home(ShopServer server) {
        if (!server.store.has("home")) {
            server.store.add("home", new JsonObject());
        }
        return server.store.getAsJsonObject("home");
    }

    static JsonObject getHomePage(ShopServer.Request request) {
        ShopServer server = request.server;
        JsonObject home = home(server);
        int limit = home.has("limit") ? home.get("limit").getAsInt() : 4;
        JsonObject answer = ShopServer.ok();
        answer.add("home_sequence", home.has("home_sequence") ? home.get("home_sequence") : new JsonArray());

        JsonArray banners = new JsonArray();
        if (home.has("banners")) {
            for (JsonElement e : home.getAsJsonArray("banners")) {
                JsonObject banner = e.getAsJsonObject();
                banners.add(item(banner.get("title").getAsString(), "image/catalog/banner_" + banners.size() + ".png",
                        banner.get("link").getAsString()));
            }
        }
        answer.add("banners", banners);

        JsonArray categories = new JsonArray();
        for (JsonElement e : server.array("categories")) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("parent_id").getAsInt() != 0) {
                continue;
            }
            String id = category.get("category_id").getAsString();
            JsonObject c = new JsonObject();
            c.addProperty("name", category.get("name").getAsString());
            c.addProperty("path", id);
            c.addProperty("image", "image/catalog/category_" + id + ".png");
            c.addProperty("icon", "image/catalog/category_icon_" + id + ".png");
            c.addProperty("dominantColor", color(category.get("name").getAsString()));
            c.addProperty("dominantColorIcon", color(id));
            c.addProperty("childStatus", server.find("categories", "parent_id", id) != null);
            categories.add(c);
        }
        answer.add("categories", categories);

        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : server.array("products")) {
            products.add(e.getAsJsonObject());
        }
        answer.add("popular_product", productList(request, sorted(products, "viewed"), limit));
        answer.add("best_product", productList(request, sorted(products, "sold"), limit));
        List<JsonObject> featured = new ArrayList<>();
        if (home.has("featured")) {
            for (JsonElement id : home.getAsJsonArray("featured")) {
                JsonObject product = server.find("products", "product_id", id.getAsString());
                if (product != null) {
                    featured.add(product);
                }
            }
        }
        answer.add("featured_product", productList(request, featured, limit));
        JsonArray latest = productList(request, sorted(products, "date_added"), limit);
        answer.add("latest_product", latest);
        JsonObject latestProducts = new JsonObject();
        latestProducts.add("products", latest);
        answer.add("latestProducts", latestProducts);

        JsonArray brands = new JsonArray();
        for (JsonElement e : server.array("brands")) {
            JsonObject brand = e.getAsJsonObject();
            String id = brand.get("manufacturer_id").getAsString();
            brands.add(item(brand.get("name").getAsString(), "image/catalog/brand_" + id + ".png", id));
        }
        answer.add("carousel", brands);
        answer.add("brands", brands);

        JsonArray offers = new JsonArray();
        for (JsonObject product : products) {
            if (product.get("special").getAsDouble() > 0) {
                String id = product.get("product_id").getAsString();
                offers.add(item(product.get("name").getAsString(), "image/catalog/product_" + id + ".png", id));
            }
        }
        answer.add("offers", offers);

        answer.addProperty("cart", cartCount(request));
        answer.addProperty("partner", home.has("partner") ? home.get("partner").getAsString() : "0");
        answer.addProperty("guestStatus", !home.has("guestStatus") || home.get("guestStatus").getAsBoolean());
        answer.addProperty("gdprStatus", home.has("gdprStatus") ? home.get("gdprStatus").getAsInt() : 0);
        answer.addProperty("hyperlocal_status", 0);
        answer.addProperty("appVersion", home.has("appVersion") ? home.get("appVersion").getAsString() : "1.0");
        return answer;
    }

    /** A code the shop issued signs its customer in on this session; any other code is refused. */
    static JsonObject qrCodeLogin(ShopServer.Request request) {
        JsonObject code = request.server.find("qr_codes", "code", request.param("code").trim());
        if (code == null) {
            return ShopServer.error("Invalid QR code.");
        }
        JsonObject customer = request.server.find("customers", "customer_id", code.get("customer_id").getAsString());
        if (customer == null) {
            return ShopServer.error("Invalid QR code.");
        }
        request.session.customerId = customer.get("customer_id").getAsInt();
        return request.server.sessionAnswer(request.session, customer);
    }

    /** Signs in the customer with the profile's email, made from the profile when the shop does not know it yet. */
    static JsonObject addSocailLogin(ShopServer.Request request) {
        String email = request.param("email").trim();
        if (email.isEmpty() || !email.contains("@")) {
            return ShopServer.error("An email address is needed to sign in.");
        }
        JsonObject customer = null;
        for (JsonElement e : request.server.array("customers")) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                customer = e.getAsJsonObject();
            }
        }
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("customer_id", request.server.nextId("customers", "customer_id"));
            customer.addProperty("firstname", request.param("firstName"));
            customer.addProperty("lastname", request.param("lastName"));
            customer.addProperty("email", email);
            customer.addProperty("password", "");
            customer.addProperty("customerKey", "k-" + UUID.randomUUID());
            customer.addProperty("telephone", "");
            customer.addProperty("newsletter", 0);
            customer.addProperty("social_id", request.param("id"));
            request.server.array("customers").add(customer);
        }
        request.session.customerId = customer.get("customer_id").getAsInt();
        return request.server.sessionAnswer(request.session, customer);
    }

    private static List<JsonObject> sorted(List<JsonObject> products, String key) {
        List<JsonObject> list = new ArrayList<>(products);
        list.sort(Comparator.comparing((JsonObject p) -> p.get(key).getAsString(),
                key.equals("date_added") ? Comparator.naturalOrder() : Comparator.comparingDouble(Double::parseDouble)).reversed());
        return list;
    }

    private static JsonArray productList(ShopServer.Request request, List<JsonObject> products, int limit) {
        JsonArray list = new JsonArray();
        for (JsonObject product : products) {
            if (list.size() >= limit) {
                break;
            }
            String id = product.get("product_id").getAsString();
            JsonObject p = new JsonObject();
            p.addProperty("productId", id);
            p.addProperty("name", product.get("name").getAsString());
            p.addProperty("thumb", "image/catalog/product_" + id + ".png");
            p.addProperty("price", money(product.get("price").getAsDouble()));
            double special = product.get("special").getAsDouble();
            p.addProperty("special", special > 0 ? money(special) : "");
            p.addProperty("wishlist_status", inWishlist(request, id));
            list.add(p);
        }
        return list;
    }

    private static JsonObject item(String title, String image, String link) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("image", image);
        o.addProperty("link", link);
        o.addProperty("dominantColor", color(title));
        return o;
    }

    private static String money(double value) {
        return String.format(Locale.US, "$%.2f", value);
    }

    /** A colour drawn from the text, so an entry keeps its colour. */
    private static String color(String text) {
        return String.format(Locale.US, "#%06X", text.hashCode() & 0xFFFFFF);
    }

    /** The number of products in this session's cart (ShopApi's cart lines). */
    private static int cartCount(ShopServer.Request request) {
        int count = 0;
        for (JsonObject line : ShopApi.cartLines(request)) {
            count += line.get("quantity").getAsInt();
        }
        return count;
    }

    /** Whether the signed-in customer keeps the product in the wishlist (store key "wishlist"). */
    private static boolean inWishlist(ShopServer.Request request, String productId) {
        for (JsonElement e : request.server.array("wishlist")) {
            JsonObject entry = e.getAsJsonObject();
            if (request.session.customerId != 0 && entry.get("customer_id").getAsInt() == request.session.customerId
                    && entry.get("product_id").getAsString().equals(productId)) {
                return true;
            }
        }
        return false;
    }
}
