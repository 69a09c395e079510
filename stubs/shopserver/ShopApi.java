package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.*;
import java.time.LocalDate;
import java.util.List;

/**
 * The shop server stand-in's routes for the shop screens (see ShopServer): product page, cart, checkout steps and
 * placing an order. Cart lines are store["cart"] rows owned by the signed-in customer (customer_id) or, for a guest,
 * by the session token; placed orders go to store["orders"], the list the account screens read.
 */
final class ShopApi {
    static void register(ShopServer server) {
        server.route("productDetail", r -> {
            var p = server.product(r.param("product_id"));
            return p == null ? error("Product not found!") : put(summary(ok(), p), "price", money(price(p)),
                    "description", str(p, "description"), "hasDateTimeOption", bool(p, "hasDateTimeOption"));
        });
        server.route("cartDetails", r -> {
            var o = cart(r);
            return put(o, "total", money(o.get("subTotal").getAsDouble()));
        });
        server.route("addToCart", ShopApi::addToCart);
        server.route("shippingMethods", checkout(r -> address(r, "address_id") == null ? error("Please choose a shipping address.")
                : ok("methods", map(shipping(r, cart(r).get("subTotal").getAsDouble(), null),
                        m -> line(str(m, "code"), str(m, "title"), money(m.get("cost").getAsDouble()))))));
        server.route("paymentMethods", checkout(r -> ok("methods", server.array("payment_methods"))));
        server.route("reviewOrder", checkout(ShopApi::orderSummary));
        server.route("placeOrder", checkout(ShopApi::placeOrder));
    }

    static double price(JsonObject p) { return num(p, "special") > 0 ? num(p, "special") : p.get("price").getAsDouble(); }

    static JsonObject product(Request r, JsonObject line) { return r.server().product(line.get("product_id").getAsString()); }

    static List<JsonObject> cartLines(Request r) {
        return r.server().where("cart", l -> r.cid() != 0 ? str(l, "customer_id").equals("" + r.cid()) : str(l, "token").equals(r.session().token));
    }

    static JsonObject cart(Request r) {
        var products = new JsonArray();
        double subTotal = 0;
        int count = 0;
        for (JsonObject line : cartLines(r)) {
            var p = product(r, line);
            int quantity = line.get("quantity").getAsInt();
            products.add(put(summary(obj(), p), "quantity", quantity, "option", line.get("option").getAsString(),
                    "price", money(price(p)), "total", money(price(p) * quantity)));
            subTotal += price(p) * quantity;
            count += quantity;
        }
        return ok("products", products, "subTotal", subTotal, "cartCount", count);
    }

    static JsonObject addToCart(Request r) {
        var product = r.server().product(r.param("product_id"));
        int quantity = r.intParam("quantity", 0);
        var option = r.p("option");
        if (product == null || quantity < 1) return error("Please choose a product and a quantity of 1 or more.");
        if (bool(product, "hasDateTimeOption") && option.isEmpty()) return error("Delivery date and time required!");
        JsonObject same = null;
        int inCart = quantity;
        for (JsonObject line : cartLines(r)) {
            if (line.get("product_id").getAsString().equals(r.param("product_id"))) {
                inCart += line.get("quantity").getAsInt();
                same = line.get("option").getAsString().equals(option) ? line : same;
            }
        }
        if (inCart > product.get("quantity").getAsInt()) {
            return error("Products marked with *** are not available in the desired quantity or not in stock!");
        }
        if (same == null) {
            r.server().array("cart").add(same = obj(r.cid() != 0 ? "customer_id" : "token", r.cid() != 0 ? r.cid() : r.session().token,
                    "product_id", product.get("product_id").getAsInt(), "quantity", 0, "option", option));
        }
        same.addProperty("quantity", same.get("quantity").getAsInt() + quantity);
        return ok("cartCount", cart(r).get("cartCount").getAsInt(),
                "message", "Success: You have added " + str(product, "name") + " to your shopping cart!");
    }

    /** A checkout call: refused to guests; an empty cart redirects the app to the cart. */
    static Handler checkout(Handler step) {
        return r -> r.cid() == 0 ? error("Please sign in to check out.")
                : cartLines(r).isEmpty() ? put(error("Your shopping cart is empty!"), "redirect", "checkout/cart") : step.handle(r);
    }

    static JsonObject address(Request r, String key) { return first(r.own("addresses"), a -> str(a, "address_id").equals(r.param(key))); }

    static List<JsonObject> shipping(Request r, double subTotal, String code) {
        return r.server().where("shipping_methods", m -> subTotal >= m.get("min_total").getAsDouble() && (code == null || str(m, "code").equals(code)));
    }

    static JsonObject line(String code, String title, String text) { return obj("code", code, "title", title, "text", text); }

    static JsonObject orderSummary(Request r) {
        var o = cart(r);
        double subTotal = o.get("subTotal").getAsDouble();
        var shipping = first(shipping(r, subTotal, r.param("shipping_method")), m -> true);
        if (shipping == null) return error("Please choose a shipping method.");
        double cost = shipping.get("cost").getAsDouble();
        return put(o, "totals", arr(line("sub_total", "Sub-Total", money(subTotal)), line("shipping", str(shipping, "title"), money(cost)),
                line("total", "Total", money(subTotal + cost))), "grandTotal", subTotal + cost);
    }

    static JsonObject placeOrder(Request r) {
        JsonObject pay = address(r, "payment_address_id"), ship = address(r, "shipping_address_id");
        var payment = r.server().find("payment_methods", "code", r.param("payment_method"));
        if (pay == null || ship == null || payment == null) return error("Please choose the addresses and the payment method.");
        var summary = orderSummary(r);
        if (summary.get("error").getAsInt() != 0) return summary;
        int id = r.server().nextId("orders", "order_id");
        var products = new JsonArray();
        for (JsonObject line : cartLines(r)) {
            var p = product(r, line);
            products.add(obj("product_id", p.get("product_id"), "name", p.get("name"), "model", p.get("model"),
                    "quantity", line.get("quantity"), "price", price(p), "option", line.get("option")));
            r.server().array("cart").remove(line);
        }
        r.server().array("orders").add(put(copy(obj("order_id", id, "customer_id", r.cid()), r.customer(), "firstname", "lastname"),
                "status", "Pending", "date_added", LocalDate.now().toString(), "total", summary.get("grandTotal").getAsDouble(),
                "products", products, "payment_address", text(pay), "shipping_address", text(ship),
                "shipping_method", summary.getAsJsonArray("totals").get(1).getAsJsonObject().get("title"), "payment_method", payment.get("title")));
        return ok("orderId", id, "heading", "Your order has been placed!", "message", "<p>Your order #" + id
                + " has been successfully processed!</p><p>You can view your order history in your account.</p>");
    }

    static String text(JsonObject a) { return str(a, "firstname") + " " + str(a, "lastname") + ", " + str(a, "address_1") + ", " + str(a, "city"); }
}
