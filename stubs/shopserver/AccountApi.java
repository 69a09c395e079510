package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The shop server stand-in's routes for the account screens (see ShopServer). Store keys they use (seed.json):
 * customers; addresses {address_id, customer_id, firstname, lastname, address_1, city, postcode, country_id, zone_id,
 * default}; countries {country_id, name, zones [{zone_id, name}]}; account_settings {store_country_id, become_seller,
 * privacy_title, privacy_text}; wishlist {customer_id, product_id}; orders {order_id, customer_id, firstname, lastname,
 * status, date_added, total, products [{product_id, name, model, quantity, price}]}; downloads {download_id,
 * customer_id, order_id, name, filename, mime, size, date_added}; rewards {customer_id, order_id, description, points,
 * date_added}; transactions {customer_id, order_id, description, amount, date_added}; reviews (customer_id);
 * return_reasons {return_reason_id, name}; returns {return_id, customer_id, order_id, product_id, product, model,
 * quantity, return_reason_id, opened, comment, date_ordered, date_added, action, history [{date_added, status, comment}]}.
 * Every route but the register ones answers a guest with an error.
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(ShopServer server) {
        server.route("customerLogin", AccountApi::customerLogin);
        server.route("getAddress", AccountApi::getAddress);
        server.route("getAddressInfo", AccountApi::getAddressInfo);
        server.route("saveAddress", AccountApi::saveAddress);
        server.route("getRegisterData", AccountApi::getRegisterData);
        server.route("customerRegister", AccountApi::customerRegister);
        server.route("getWishlist", AccountApi::getWishlist);
        server.route("removeFromWishlist", AccountApi::removeFromWishlist);
        server.route("getDownloadInfo", AccountApi::getDownloadInfo);
        server.route("getRewardPoint", AccountApi::getRewardPoint);
        server.route("getTransactionInfo", AccountApi::getTransactionInfo);
        server.route("dashboardMyOrder", AccountApi::dashboardMyOrder);
        server.route("getCustomerReviews", AccountApi::getCustomerReviews);
        server.route("returnDataRequest", AccountApi::returnDataRequest);
        server.route("returnOrderSubmit", AccountApi::returnOrderSubmit);
        server.route("returnInfo", AccountApi::returnInfo);
    }

    static final String SIGN_IN_MESSAGE = "Please sign in to see your account.";
    /** Orders per page of dashboardMyOrder. */
    static final int ORDERS_PER_PAGE = 5;

    /** Signs a customer in on the caller's session: email and password must match a stored customer. */
    static JsonObject customerLogin(ShopServer.Request request) {
        JsonObject customer = request.server.find("customers", "email", request.param("email").trim().toLowerCase());
        if (customer == null || !customer.get("password").getAsString().equals(request.param("password"))) {
            return ShopServer.error("Warning: No match for E-Mail Address and/or Password.");
        }
        request.session.customerId = customer.get("customer_id").getAsInt();
        return request.server.sessionAnswer(request.session, customer);
    }

    /** The signed-in customer of the request's session, or null for a guest. */
    static JsonObject customer(ShopServer.Request request) {
        return request.session.customerId == 0 ? null
                : request.server.find("customers", "customer_id", String.valueOf(request.session.customerId));
    }

    /** The entries of store[key] that belong to the signed-in customer. */
    static List<JsonObject> own(ShopServer.Request request, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : request.server.array(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("customer_id").getAsInt() == request.session.customerId) {
                list.add(o);
            }
        }
        return list;
    }

    /** The signed-in customer's entry of store[key] whose idKey is id, or null. */
    static JsonObject ownOne(ShopServer.Request request, String key, String idKey, String id) {
        for (JsonObject o : own(request, key)) {
            if (o.get(idKey).getAsString().equals(id.trim())) {
                return o;
            }
        }
        return null;
    }

    static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> list, int page, int limit) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * limit));
        return list.subList(from, Math.min(list.size(), from + limit));
    }

    /** An address as one line: name, street, city and post code, zone, country. */
    static String addressLine(ShopServer.Request request, JsonObject a) {
        JsonObject country = request.server.find("countries", "country_id", str(a, "country_id"));
        String zone = "";
        if (country != null) {
            for (JsonElement z : country.getAsJsonArray("zones")) {
                if (str(z.getAsJsonObject(), "zone_id").equals(str(a, "zone_id"))) {
                    zone = str(z.getAsJsonObject(), "name") + ", ";
                }
            }
        }
        return str(a, "firstname") + " " + str(a, "lastname") + ", " + str(a, "address_1") + ", " + str(a, "city") + " "
                + str(a, "postcode") + ", " + zone + (country == null ? "" : str(country, "name"));
    }

    /** The customer's addresses, each as one line, and the id of the default one. */
    static JsonObject getAddress(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        JsonObject answer = ShopServer.ok();
        JsonArray list = new JsonArray();
        for (JsonObject a : own(request, "addresses")) {
            JsonObject item = new JsonObject();
            item.addProperty("addressId", str(a, "address_id"));
            item.addProperty("value", addressLine(request, a));
            list.add(item);
            if (a.has("default") && a.get("default").getAsBoolean()) {
                answer.addProperty("default", str(a, "address_id"));
            }
        }
        answer.add("addressData", list);
        if (list.isEmpty()) {
            answer.addProperty("message", "You have no addresses in your account.");
        }
        return answer;
    }

    /** One of the customer's addresses, field by field. */
    static JsonObject getAddressInfo(ShopServer.Request request) {
        JsonObject a = ownOne(request, "addresses", "address_id", request.param("address_id"));
        if (a == null) {
            return ShopServer.error(customer(request) == null ? SIGN_IN_MESSAGE : "The address was not found.");
        }
        JsonObject answer = ShopServer.ok();
        for (String key : new String[] {"firstname", "lastname", "address_1", "city", "postcode", "country_id", "zone_id"}) {
            answer.addProperty(key, str(a, key));
        }
        return answer;
    }

    /** Adds an address (no address_id) or changes one of the customer's; the first address becomes the default. */
    static JsonObject saveAddress(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        for (String key : new String[] {"firstname", "lastname", "address_1", "city", "country_id"}) {
            if (request.param(key).trim().isEmpty()) {
                return ShopServer.error("The address needs a value for " + key + ".");
            }
        }
        if (request.server.find("countries", "country_id", request.param("country_id").trim()) == null) {
            return ShopServer.error("Please select a country.");
        }
        JsonObject a;
        if (request.param("address_id").trim().isEmpty()) {
            a = new JsonObject();
            a.addProperty("address_id", request.server.nextId("addresses", "address_id"));
            a.addProperty("customer_id", request.session.customerId);
            a.addProperty("default", own(request, "addresses").isEmpty());
            request.server.array("addresses").add(a);
        } else {
            a = ownOne(request, "addresses", "address_id", request.param("address_id"));
            if (a == null) {
                return ShopServer.error("The address was not found.");
            }
        }
        for (String key : new String[] {"firstname", "lastname", "address_1", "city", "postcode", "country_id", "zone_id"}) {
            a.addProperty(key, request.param(key).trim());
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("message", "Your address has been saved.");
        return answer;
    }

    /** The register form's data: the countries with their zones, the store's country, the seller option, the policy. */
    static JsonObject getRegisterData(ShopServer.Request request) {
        JsonObject settings = request.store().getAsJsonObject("account_settings");
        JsonObject answer = ShopServer.ok();
        JsonArray countries = new JsonArray();
        for (JsonElement e : request.server.array("countries")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject country = new JsonObject();
            country.addProperty("countryId", str(c, "country_id"));
            country.addProperty("name", str(c, "name"));
            JsonArray zones = new JsonArray();
            for (JsonElement z : c.getAsJsonArray("zones")) {
                JsonObject zone = new JsonObject();
                zone.addProperty("zoneId", str(z.getAsJsonObject(), "zone_id"));
                zone.addProperty("name", str(z.getAsJsonObject(), "name"));
                zones.add(zone);
            }
            country.add("zone", zones);
            countries.add(country);
        }
        answer.add("countryData", countries);
        answer.addProperty("storeCountryId", str(settings, "store_country_id"));
        answer.addProperty("becomeSeller", settings.get("become_seller").getAsBoolean());
        JsonObject data = new JsonObject();
        data.addProperty("title", str(settings, "privacy_title"));
        data.addProperty("description", str(settings, "privacy_text"));
        JsonObject agreeInfo = new JsonObject();
        agreeInfo.add("data", data);
        answer.add("agreeInfo", agreeInfo);
        return answer;
    }

    /** Creates a customer (with the given address as the default one) and signs it in on the caller's session. */
    static JsonObject customerRegister(ShopServer.Request request) {
        String email = request.param("email").trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return ShopServer.error("E-Mail Address does not appear to be valid!");
        }
        if (request.server.find("customers", "email", email) != null) {
            return ShopServer.error("Warning: E-Mail Address is already registered!");
        }
        if (request.param("firstname").trim().isEmpty() || request.param("lastname").trim().isEmpty()) {
            return ShopServer.error("First and last name are required.");
        }
        if (request.param("password").length() < 4) {
            return ShopServer.error("Password must be at least 4 characters.");
        }
        JsonObject customer = new JsonObject();
        int customerId = request.server.nextId("customers", "customer_id");
        customer.addProperty("customer_id", customerId);
        customer.addProperty("firstname", request.param("firstname").trim());
        customer.addProperty("lastname", request.param("lastname").trim());
        customer.addProperty("email", email);
        customer.addProperty("password", request.param("password"));
        customer.addProperty("customerKey", "k-" + UUID.randomUUID());
        customer.addProperty("telephone", request.param("telephone").trim());
        customer.addProperty("newsletter", request.intParam("newsletter", 0));
        customer.addProperty("customer_group_id", request.intParam("customer_group_id", 1));
        if (request.param("become_seller").equals("1")) {
            customer.addProperty("store_name", request.param("store_name").trim());
        }
        request.server.array("customers").add(customer);
        request.session.customerId = customerId;
        if (!request.param("address_1").trim().isEmpty()) {
            saveAddress(request);
        }
        return request.server.sessionAnswer(request.session, customer);
    }

    /** The customer's wishlist products; with none, only a message. */
    static JsonObject getWishlist(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        JsonArray list = new JsonArray();
        for (JsonObject w : own(request, "wishlist")) {
            JsonObject p = request.server.find("products", "product_id", str(w, "product_id"));
            if (p == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("productId", str(p, "product_id"));
            item.addProperty("name", str(p, "name"));
            item.addProperty("model", str(p, "model"));
            item.addProperty("thumb", "");
            item.addProperty("price", money(p.get("price").getAsDouble()));
            double special = p.has("special") ? p.get("special").getAsDouble() : 0;
            if (special > 0) {
                item.addProperty("special", special);
                item.addProperty("formattedSpecial", money(special));
            }
            item.addProperty("stock", p.get("quantity").getAsInt() > 0 ? "In Stock" : "Out Of Stock");
            item.addProperty("hasOption", p.has("hasDateTimeOption") && p.get("hasDateTimeOption").getAsBoolean());
            item.addProperty("isAr", false);
            list.add(item);
        }
        JsonObject answer = ShopServer.ok();
        if (list.isEmpty()) {
            answer.addProperty("message", "Your wish list is empty.");
        } else {
            answer.add("wishlistData", list);
        }
        return answer;
    }

    static JsonObject removeFromWishlist(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        JsonObject w = ownOne(request, "wishlist", "product_id", request.param("product_id"));
        if (w == null) {
            return ShopServer.error("The product is not on your wish list.");
        }
        request.server.array("wishlist").remove(w);
        JsonObject answer = ShopServer.ok();
        answer.addProperty("message", "Success: You have modified your wish list!");
        return answer;
    }

    /** One page ("page", "limit") of the customer's downloads, with the count of all of them as total. */
    static JsonObject getDownloadInfo(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        List<JsonObject> all = own(request, "downloads");
        JsonArray list = new JsonArray();
        for (JsonObject d : page(all, request.intParam("page", 1), request.intParam("limit", 5))) {
            JsonObject item = new JsonObject();
            item.addProperty("orderId", str(d, "order_id"));
            item.addProperty("date", str(d, "date_added"));
            item.addProperty("title", str(d, "name"));
            item.addProperty("size", str(d, "size"));
            item.addProperty("mimeType", str(d, "mime"));
            // Where the shop keeps the file (the stand-in does not serve the files themselves).
            item.addProperty("href", request.server.baseUrl() + "download/" + str(d, "filename"));
            list.add(item);
        }
        JsonObject answer = ShopServer.ok();
        answer.add("downloads", list);
        answer.addProperty("total", String.valueOf(all.size()));
        if (all.isEmpty()) {
            answer.addProperty("message", "You have not made any previous downloadable orders!");
        }
        return answer;
    }

    static JsonObject getRewardPoint(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        int total = 0;
        JsonArray list = new JsonArray();
        for (JsonObject r : own(request, "rewards")) {
            total += r.get("points").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("date_added", str(r, "date_added"));
            item.addProperty("description", str(r, "description"));
            item.addProperty("points", str(r, "points"));
            list.add(item);
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("rewardText", "Your total number of reward points is: ");
        answer.addProperty("totalPoints", String.valueOf(total));
        answer.add("rewardData", list);
        return answer;
    }

    static JsonObject getTransactionInfo(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        double balance = 0;
        JsonArray list = new JsonArray();
        for (JsonObject t : own(request, "transactions")) {
            balance += t.get("amount").getAsDouble();
            JsonObject item = new JsonObject();
            item.addProperty("date_added", str(t, "date_added"));
            item.addProperty("description", str(t, "description"));
            item.addProperty("amount", money(t.get("amount").getAsDouble()));
            list.add(item);
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("transactionText", "Your current balance is: ");
        answer.addProperty("totalBalance", money(balance));
        answer.add("transactionData", list);
        return answer;
    }

    /** One page of the customer's orders, newest first, with the count of all of them as orderTotals. */
    static JsonObject dashboardMyOrder(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        List<JsonObject> all = own(request, "orders");
        all.sort((a, b) -> b.get("order_id").getAsInt() - a.get("order_id").getAsInt());
        JsonObject answer = ShopServer.ok();
        answer.addProperty("orderTotals", String.valueOf(all.size()));
        if (all.isEmpty()) {
            answer.addProperty("message", "You have not made any orders.");
            return answer;
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(all, request.intParam("page", 1), ORDERS_PER_PAGE)) {
            JsonObject item = new JsonObject();
            item.addProperty("orderId", str(o, "order_id"));
            item.addProperty("name", str(o, "firstname") + " " + str(o, "lastname"));
            item.addProperty("status", str(o, "status"));
            item.addProperty("dateAdded", str(o, "date_added"));
            item.addProperty("products", String.valueOf(o.getAsJsonArray("products").size()));
            item.addProperty("total", money(o.get("total").getAsDouble()));
            list.add(item);
        }
        answer.add("orderData", list);
        return answer;
    }

    /** The reviews the customer wrote, with the products' names. */
    static JsonObject getCustomerReviews(ShopServer.Request request) {
        if (customer(request) == null) {
            return ShopServer.error(SIGN_IN_MESSAGE);
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : own(request, "reviews")) {
            JsonObject p = request.server.find("products", "product_id", str(r, "product_id"));
            JsonObject item = new JsonObject();
            item.addProperty("productName", p == null ? "" : str(p, "name"));
            item.addProperty("rating", str(r, "rating"));
            item.addProperty("text", str(r, "text"));
            item.addProperty("dateAdded", str(r, "date_added"));
            list.add(item);
        }
        JsonObject answer = ShopServer.ok();
        answer.add("reviewData", list);
        return answer;
    }

    /** The order line of product_id in the order, or null. */
    static JsonObject orderLine(JsonObject order, String productId) {
        for (JsonElement e : order.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "product_id").equals(productId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The return form's data for one of the customer's orders: the order, the product (when named) and the reasons. */
    static JsonObject returnDataRequest(ShopServer.Request request) {
        JsonObject customer = customer(request);
        JsonObject order = ownOne(request, "orders", "order_id", request.param("order_id"));
        if (order == null) {
            return ShopServer.error(customer == null ? SIGN_IN_MESSAGE : "The order was not found.");
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("orderId", str(order, "order_id"));
        answer.addProperty("dateOrdered", str(order, "date_added"));
        for (String key : new String[] {"firstname", "lastname", "email", "telephone"}) {
            answer.addProperty(key, str(customer, key));
        }
        JsonObject line = orderLine(order, request.param("product_id"));
        if (line != null) {
            answer.addProperty("product", str(line, "name"));
            answer.addProperty("model", str(line, "model"));
            answer.addProperty("quantity", str(line, "quantity"));
        }
        JsonArray reasons = new JsonArray();
        for (JsonElement e : request.server.array("return_reasons")) {
            JsonObject reason = new JsonObject();
            reason.addProperty("returnReasonId", str(e.getAsJsonObject(), "return_reason_id"));
            reason.addProperty("name", str(e.getAsJsonObject(), "name"));
            reasons.add(reason);
        }
        answer.add("returnReasons", reasons);
        return answer;
    }

    /** Stores a return request for one of the customer's orders, with a first "Pending" history entry. */
    static JsonObject returnOrderSubmit(ShopServer.Request request) {
        JsonObject order = ownOne(request, "orders", "order_id", request.param("order_id"));
        if (order == null) {
            return ShopServer.error(customer(request) == null ? SIGN_IN_MESSAGE : "The order was not found.");
        }
        if (request.param("product").trim().isEmpty()) {
            return ShopServer.error("Product Name must be given.");
        }
        if (request.server.find("return_reasons", "return_reason_id", request.param("return_reason_id").trim()) == null) {
            return ShopServer.error("You must select a return product reason!");
        }
        String today = LocalDate.now().toString();
        JsonObject r = new JsonObject();
        int returnId = request.server.nextId("returns", "return_id");
        r.addProperty("return_id", returnId);
        r.addProperty("customer_id", request.session.customerId);
        r.addProperty("order_id", order.get("order_id").getAsInt());
        r.addProperty("product_id", request.param("product_id").trim());
        r.addProperty("product", request.param("product").trim());
        r.addProperty("model", request.param("model").trim());
        r.addProperty("quantity", Math.max(1, request.intParam("quantity", 1)));
        r.addProperty("return_reason_id", request.intParam("return_reason_id", 0));
        r.addProperty("opened", request.intParam("opened", 0));
        r.addProperty("comment", request.param("comment"));
        r.addProperty("date_ordered", request.param("date_ordered").trim().isEmpty() ? str(order, "date_added") : request.param("date_ordered").trim());
        r.addProperty("date_added", today);
        JsonObject first = new JsonObject();
        first.addProperty("date_added", today);
        first.addProperty("status", "Pending");
        first.addProperty("comment", request.param("comment"));
        JsonArray history = new JsonArray();
        history.add(first);
        r.add("history", history);
        request.server.array("returns").add(r);
        JsonObject answer = ShopServer.ok();
        answer.addProperty("returnId", String.valueOf(returnId));
        answer.addProperty("message", "Thank you for submitting your return request.");
        return answer;
    }

    /** One of the customer's returns with its reason's name and its history. */
    static JsonObject returnInfo(ShopServer.Request request) {
        JsonObject r = ownOne(request, "returns", "return_id", request.param("return_id"));
        if (r == null) {
            return ShopServer.error(customer(request) == null ? SIGN_IN_MESSAGE : "The return was not found.");
        }
        JsonObject reason = request.server.find("return_reasons", "return_reason_id", str(r, "return_reason_id"));
        JsonObject answer = ShopServer.ok();
        answer.addProperty("returnId", str(r, "return_id"));
        answer.addProperty("orderId", str(r, "order_id"));
        answer.addProperty("dateAdded", str(r, "date_added"));
        answer.addProperty("dateOrdered", str(r, "date_ordered"));
        answer.addProperty("product", str(r, "product"));
        answer.addProperty("model", str(r, "model"));
        answer.addProperty("quantity", str(r, "quantity"));
        answer.addProperty("reason", reason == null ? "" : str(reason, "name"));
        answer.addProperty("opened", r.get("opened").getAsInt() == 1 ? "Yes" : "No");
        if (r.has("action")) {
            answer.addProperty("action", str(r, "action"));
        }
        answer.addProperty("comment", str(r, "comment"));
        JsonArray histories = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("history")) {
            JsonObject h = new JsonObject();
            h.addProperty("dateAdded", str(e.getAsJsonObject(), "date_added"));
            h.addProperty("status", str(e.getAsJsonObject(), "status"));
            h.addProperty("comment", str(e.getAsJsonObject(), "comment"));
            histories.add(h);
        }
        answer.add("histories", histories);
        return answer;
    }
}
