/*
 * Each route reads its parameters through Request and answers with JSON built from ShopServer's
 * helpers. route wraps a handler in signedIn, and found turns a missing record into an error that
 * names it. Records come through own and ownOne, and new rows take their ids from nextId.
 * customerRegister signs the new customer in before it may call saveAddress, so the address is
 * stored under the new customer_id, and it answers with r.login(). saveAddress sets all seven
 * ADDRESS fields from the request, so an edit replaces every one of them.
 */
package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.*;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;

/**
 * The shop server stand-in's routes for the account screens (see ShopServer): addresses, register form and sign-up,
 * wishlist, downloads, reward points, transactions, orders, the customer's reviews and returns, from the store keys of
 * the same names (seed.json). Every route but the sign-in and register ones answers a guest with an error.
 */
final class AccountApi {
    static final String[] ADDRESS = {"firstname", "lastname", "address_1", "city", "postcode", "country_id", "zone_id"};

    static void register(ShopServer server) {
        server.route("customerLogin", r -> {
            var customer = server.find("customers", "email", r.p("email").toLowerCase());
            return customer == null || !str(customer, "password").equals(r.param("password"))
                    ? error("Warning: No match for E-Mail Address and/or Password.") : r.signIn(customer);
        });
        server.route("getRegisterData", r -> {
            var settings = server.store.getAsJsonObject("account_settings");
            return ok("countryData", map(server.array("countries"), c -> put(copy(obj(), c, "countryId=country_id", "name"),
                            "zone", map(c.getAsJsonArray("zones"), z -> copy(obj(), z, "zoneId=zone_id", "name")))),
                    "storeCountryId", str(settings, "store_country_id"), "becomeSeller", bool(settings, "become_seller"),
                    "agreeInfo", obj("data", copy(obj(), settings, "title=privacy_title", "description=privacy_text")));
        });
        server.route("customerRegister", AccountApi::customerRegister);
        route(server, "getAddress", r -> {
            var all = r.own("addresses");
            var answer = ok();
            all.stream().filter(a -> bool(a, "default")).forEach(a -> answer.addProperty("default", str(a, "address_id")));
            return put(answer, "addressData", map(all, a -> {
                var country = server.find("countries", "country_id", str(a, "country_id"));
                var zone = country == null ? null : first(objects(country.getAsJsonArray("zones")), z -> str(z, "zone_id").equals(str(a, "zone_id")));
                return obj("addressId", str(a, "address_id"), "value", str(a, "firstname") + " " + str(a, "lastname") + ", " + str(a, "address_1") + ", "
                        + str(a, "city") + " " + str(a, "postcode") + ", " + (zone == null ? "" : str(zone, "name") + ", ") + str(country, "name"));
            }), "message", all.isEmpty() ? "You have no addresses in your account." : null);
        });
        route(server, "getAddressInfo", r -> found(r.ownOne("addresses", "address_id", r.param("address_id")), "address", a -> copy(ok(), a, ADDRESS)));
        route(server, "saveAddress", AccountApi::saveAddress);
        route(server, "getWishlist", r -> {
            var list = new JsonArray();
            for (JsonObject w : r.own("wishlist")) {
                var p = server.product(str(w, "product_id"));
                if (p == null) continue;
                double special = num(p, "special");
                list.add(put(summary(obj(), p), "model", str(p, "model"), "thumb", "", "price", money(p.get("price").getAsDouble()),
                        "special", special > 0 ? special : null, "formattedSpecial", special > 0 ? money(special) : null,
                        "stock", p.get("quantity").getAsInt() > 0 ? "In Stock" : "Out Of Stock", "hasOption", bool(p, "hasDateTimeOption"), "isAr", false));
            }
            return ok("wishlistData", list, "message", list.isEmpty() ? "Your wish list is empty." : null);
        });
        route(server, "removeFromWishlist", r -> {
            var w = r.ownOne("wishlist", "product_id", r.param("product_id"));
            if (w != null) server.array("wishlist").remove(w);
            return w == null ? error("The product is not on your wish list.") : ok("message", "Success: You have modified your wish list!");
        });
        route(server, "getDownloadInfo", r -> {
            var all = r.own("downloads");
            // href: where the shop keeps the file (not served here)
            return ok("downloads", map(page(all, r.intParam("page", 1), r.intParam("limit", 5)), d -> put(copy(obj(), d, "orderId=order_id",
                            "date=date_added", "title=name", "size", "mimeType=mime"), "href", server.baseUrl() + "download/" + str(d, "filename"))),
                    "total", "" + all.size(), "message", all.isEmpty() ? "You have not made any previous downloadable orders!" : null);
        });
        route(server, "getRewardPoint", r -> ok("rewardText", "Your total number of reward points is: ",
                "totalPoints", "" + r.own("rewards").stream().mapToInt(x -> x.get("points").getAsInt()).sum(),
                "rewardData", map(r.own("rewards"), x -> copy(obj(), x, "date_added", "description", "points"))));
        route(server, "getTransactionInfo", r -> ok("transactionText", "Your current balance is: ",
                "totalBalance", money(r.own("transactions").stream().mapToDouble(x -> x.get("amount").getAsDouble()).reduce(0, Double::sum)),
                "transactionData", map(r.own("transactions"), x -> put(copy(obj(), x, "date_added", "description"),
                        "amount", money(x.get("amount").getAsDouble())))));
        route(server, "dashboardMyOrder", r -> {
            var all = r.own("orders");
            all.sort((a, b) -> b.get("order_id").getAsInt() - a.get("order_id").getAsInt());
            return ok("orderTotals", "" + all.size(), "message", all.isEmpty() ? "You have not made any orders." : null,
                    "orderData", all.isEmpty() ? null : map(page(all, r.intParam("page", 1), 5), o -> put(copy(obj(), o, "orderId=order_id"),
                            "name", str(o, "firstname") + " " + str(o, "lastname"), "status", str(o, "status"), "dateAdded", str(o, "date_added"),
                            "products", "" + o.getAsJsonArray("products").size(), "total", money(o.get("total").getAsDouble()))));
        });
        route(server, "getCustomerReviews", r -> ok("reviewData", map(r.own("reviews"), x -> copy(obj("productName",
                str(server.product(str(x, "product_id")), "name")), x, "rating", "text", "dateAdded=date_added"))));
        route(server, "returnDataRequest", r -> found(r.ownOne("orders", "order_id", r.param("order_id")), "order", order -> {
            var answer = copy(copy(ok(), order, "orderId=order_id", "dateOrdered=date_added"), r.customer(), "firstname", "lastname", "email", "telephone");
            var line = first(objects(order.getAsJsonArray("products")), l -> str(l, "product_id").equals(r.p("product_id")));
            return put(line == null ? answer : copy(answer, line, "product=name", "model", "quantity"), "returnReasons",
                    map(server.array("return_reasons"), x -> copy(obj(), x, "returnReasonId=return_reason_id", "name")));
        }));
        route(server, "returnOrderSubmit", r -> found(r.ownOne("orders", "order_id", r.param("order_id")), "order", order -> {
            if (r.p("product").isEmpty()) return error("Product Name must be given.");
            if (server.find("return_reasons", "return_reason_id", r.p("return_reason_id")) == null) {
                return error("You must select a return product reason!");
            }
            var today = LocalDate.now().toString();
            int id = server.nextId("returns", "return_id");
            server.array("returns").add(obj("return_id", id, "customer_id", r.cid(), "order_id", order.get("order_id").getAsInt(),
                    "product_id", r.p("product_id"), "product", r.p("product"), "model", r.p("model"),
                    "quantity", Math.max(1, r.intParam("quantity", 1)), "return_reason_id", r.intParam("return_reason_id", 0),
                    "opened", r.intParam("opened", 0), "comment", r.param("comment"),
                    "date_ordered", r.p("date_ordered").isEmpty() ? str(order, "date_added") : r.p("date_ordered"), "date_added", today,
                    "history", arr(obj("date_added", today, "status", "Pending", "comment", r.param("comment")))));
            return ok("returnId", "" + id, "message", "Thank you for submitting your return request.");
        }));
        route(server, "returnInfo", r -> found(r.ownOne("returns", "return_id", r.param("return_id")), "return", x -> put(copy(ok(), x,
                        "returnId=return_id", "orderId=order_id", "dateAdded=date_added", "dateOrdered=date_ordered", "product", "model", "quantity"),
                "reason", str(server.find("return_reasons", "return_reason_id", str(x, "return_reason_id")), "name"),
                "opened", x.get("opened").getAsInt() == 1 ? "Yes" : "No", "action", x.has("action") ? str(x, "action") : null,
                "comment", str(x, "comment"), "histories", map(x.getAsJsonArray("history"), h -> copy(obj(), h, "dateAdded=date_added", "status", "comment")))));
    }

    static void route(ShopServer server, String name, Handler handler) {
        server.route(name, signedIn("Please sign in to see your account.", handler));
    }

    static JsonObject found(JsonObject o, String thing, Function<JsonObject, JsonObject> answer) {
        return o == null ? error("The " + thing + " was not found.") : answer.apply(o);
    }

    /** Adds an address (no address_id) or changes one of the customer's; the first address becomes the default. */
    static JsonObject saveAddress(Request r) {
        for (String key : new String[] {"firstname", "lastname", "address_1", "city", "country_id"}) {
            if (r.p(key).isEmpty()) return error("The address needs a value for " + key + ".");
        }
        if (r.server().find("countries", "country_id", r.p("country_id")) == null) return error("Please select a country.");
        var a = r.ownOne("addresses", "address_id", r.param("address_id"));
        if (r.p("address_id").isEmpty()) {
            r.server().array("addresses").add(a = obj("address_id", r.server().nextId("addresses", "address_id"), "customer_id", r.cid(),
                    "default", r.own("addresses").isEmpty()));
        }
        return found(a, "address", x -> {
            Arrays.stream(ADDRESS).forEach(key -> x.addProperty(key, r.p(key)));
            return ok("message", "Your address has been saved.");
        });
    }

    static JsonObject customerRegister(Request r) {
        var email = r.p("email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error("E-Mail Address does not appear to be valid!");
        if (r.server().find("customers", "email", email) != null) return error("Warning: E-Mail Address is already registered!");
        if (r.p("firstname").isEmpty() || r.p("lastname").isEmpty()) return error("First and last name are required.");
        if (r.param("password").length() < 4) return error("Password must be at least 4 characters.");
        var customer = obj("customer_id", r.server().nextId("customers", "customer_id"), "firstname", r.p("firstname"),
                "lastname", r.p("lastname"), "email", email, "password", r.param("password"), "customerKey", "k-" + UUID.randomUUID(),
                "telephone", r.p("telephone"), "newsletter", r.intParam("newsletter", 0), "customer_group_id", r.intParam("customer_group_id", 1),
                "store_name", r.param("become_seller").equals("1") ? r.p("store_name") : null);
        r.server().array("customers").add(customer);
        r.signIn(customer);
        if (!r.p("address_1").isEmpty()) saveAddress(r);
        return r.login();
    }
}
