package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The shop server stand-in's routes for the shop screens (see ShopServer): product page, cart, checkout steps and
 * placing an order. Cart lines are store["cart"] rows owned by the signed-in customer (customer_id) or, for a guest,
 * by the session token; placed orders go to store["orders"], the list the account screens read.
 */
final class ShopApi {
    private ShopApi() {
    }

    static void register(ShopServer server) {
        server.route("productDetail", ShopApi::productDetail);
        server.route("cartDetails", ShopApi::cartDetails);
        server.route("addToCart", ShopApi::addToCart);
        server.route("shippingMethods", ShopApi::shippingMethods);
        server.route("paymentMethods", ShopApi::paymentMethods);
        server.route("reviewOrder", ShopApi::reviewOrder);
        server.route("placeOrder", ShopApi::placeOrder);
    }

    static String money(double value) {
        return String.format(Locale.US, "$%.2f", value);
    }

    /** The price a customer pays: the special price when there is one. */
    static double price(JsonObject product) {
        double special = product.has("special") ? product.get("special").getAsDouble() : 0;
        return special > 0 ? special : product.get("price").getAsDouble();
    }

    static JsonObject productDetail(ShopServer.Request request) {
        JsonObject product = request.server.find("products", "product_id", request.param("product_id"));
        if (product == null) {
            return ShopServer.error("Product not found!");
        }
        JsonObject o = ShopServer.ok();
        o.addProperty("productId", product.get("product_id").getAsString());
        o.addProperty("name", product.get("name").getAsString());
        o.addProperty("model", product.get("model").getAsString());
        o.addProperty("price", money(price(product)));
        o.addProperty("description", product.get("description").getAsString());
        o.addProperty("hasDateTimeOption", product.has("hasDateTimeOption") && product.get("hasDateTimeOption").getAsBoolean());
        return o;
    }

    static boolean owns(JsonObject line, ShopServer.Session session) {
        if (session.customerId != 0) {
            return line.has("customer_id") && line.get("customer_id").getAsInt() == session.customerId;
        }
        return line.has("token") && line.get("token").getAsString().equals(session.token);
    }

    static List<JsonObject> cartLines(ShopServer.Request request) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : request.server.array("cart")) {
            if (owns(e.getAsJsonObject(), request.session)) {
                lines.add(e.getAsJsonObject());
            }
        }
        return lines;
    }

    /** The cart's products with their line totals; adds "subTotal" (a number) to answer. */
    static JsonArray cartProducts(ShopServer.Request request, JsonObject answer) {
        JsonArray products = new JsonArray();
        double subTotal = 0;
        int count = 0;
        for (JsonObject line : cartLines(request)) {
            JsonObject product = request.server.find("products", "product_id", line.get("product_id").getAsString());
            int quantity = line.get("quantity").getAsInt();
            double lineTotal = price(product) * quantity;
            JsonObject p = new JsonObject();
            p.addProperty("productId", product.get("product_id").getAsString());
            p.addProperty("name", product.get("name").getAsString());
            p.addProperty("model", product.get("model").getAsString());
            p.addProperty("quantity", quantity);
            p.addProperty("option", line.has("option") ? line.get("option").getAsString() : "");
            p.addProperty("price", money(price(product)));
            p.addProperty("total", money(lineTotal));
            products.add(p);
            subTotal += lineTotal;
            count += quantity;
        }
        answer.addProperty("subTotal", subTotal);
        answer.addProperty("cartCount", count);
        return products;
    }

    static JsonObject cartDetails(ShopServer.Request request) {
        JsonObject o = ShopServer.ok();
        o.add("products", cartProducts(request, o));
        o.addProperty("total", money(o.get("subTotal").getAsDouble()));
        return o;
    }

    static JsonObject addToCart(ShopServer.Request request) {
        JsonObject product = request.server.find("products", "product_id", request.param("product_id"));
        if (product == null) {
            return ShopServer.error("Product not found!");
        }
        int quantity = request.intParam("quantity", 0);
        if (quantity < 1) {
            return ShopServer.error("Please enter a quantity of 1 or more.");
        }
        String option = request.param("option").trim();
        if (product.has("hasDateTimeOption") && product.get("hasDateTimeOption").getAsBoolean() && option.isEmpty()) {
            return ShopServer.error("Delivery date and time required!");
        }
        JsonObject same = null;
        int inCart = 0;
        for (JsonObject line : cartLines(request)) {
            if (line.get("product_id").getAsString().equals(request.param("product_id"))) {
                inCart += line.get("quantity").getAsInt();
                if (line.get("option").getAsString().equals(option)) {
                    same = line;
                }
            }
        }
        if (inCart + quantity > product.get("quantity").getAsInt()) {
            return ShopServer.error("Products marked with *** are not available in the desired quantity or not in stock!");
        }
        if (same != null) {
            same.addProperty("quantity", same.get("quantity").getAsInt() + quantity);
        } else {
            JsonObject line = new JsonObject();
            if (request.session.customerId != 0) {
                line.addProperty("customer_id", request.session.customerId);
            } else {
                line.addProperty("token", request.session.token);
            }
            line.addProperty("product_id", product.get("product_id").getAsInt());
            line.addProperty("quantity", quantity);
            line.addProperty("option", option);
            request.server.array("cart").add(line);
        }
        JsonObject o = ShopServer.ok();
        cartProducts(request, o);
        o.remove("subTotal");
        o.addProperty("message", "Success: You have added " + product.get("name").getAsString() + " to your shopping cart!");
        return o;
    }

    /** Null when the caller may go on with checkout, else the error answer (signed out, or an empty cart). */
    static JsonObject checkoutRefusal(ShopServer.Request request) {
        if (request.session.customerId == 0) {
            return ShopServer.error("Please sign in to check out.");
        }
        if (cartLines(request).isEmpty()) {
            JsonObject o = ShopServer.error("Your shopping cart is empty!");
            o.addProperty("redirect", "checkout/cart");
            return o;
        }
        return null;
    }

    static JsonObject address(ShopServer.Request request, String addressId) {
        JsonObject address = request.server.find("addresses", "address_id", addressId);
        return address != null && address.get("customer_id").getAsInt() == request.session.customerId ? address : null;
    }

    static String addressText(JsonObject a) {
        return a.get("firstname").getAsString() + " " + a.get("lastname").getAsString() + ", " + a.get("address_1").getAsString()
                + ", " + a.get("city").getAsString() + " " + a.get("postcode").getAsString();
    }

    /** The shipping methods open to this cart: a method with min_total needs a sub-total of at least that much. */
    static List<JsonObject> openShippingMethods(ShopServer.Request request, double subTotal) {
        List<JsonObject> methods = new ArrayList<>();
        for (JsonElement e : request.server.array("shipping_methods")) {
            JsonObject m = e.getAsJsonObject();
            if (subTotal >= m.get("min_total").getAsDouble()) {
                methods.add(m);
            }
        }
        return methods;
    }

    static JsonObject method(JsonObject m, double cost) {
        JsonObject o = new JsonObject();
        o.addProperty("code", m.get("code").getAsString());
        o.addProperty("title", m.get("title").getAsString());
        o.addProperty("text", cost < 0 ? "" : money(cost));
        return o;
    }

    static JsonObject shippingMethods(ShopServer.Request request) {
        JsonObject refusal = checkoutRefusal(request);
        if (refusal != null) {
            return refusal;
        }
        if (address(request, request.param("address_id")) == null) {
            return ShopServer.error("Please choose a shipping address.");
        }
        JsonObject o = ShopServer.ok();
        cartProducts(request, o);
        JsonArray methods = new JsonArray();
        for (JsonObject m : openShippingMethods(request, o.get("subTotal").getAsDouble())) {
            methods.add(method(m, m.get("cost").getAsDouble()));
        }
        o.add("methods", methods);
        return o;
    }

    static JsonObject paymentMethods(ShopServer.Request request) {
        JsonObject refusal = checkoutRefusal(request);
        if (refusal != null) {
            return refusal;
        }
        JsonObject o = ShopServer.ok();
        JsonArray methods = new JsonArray();
        for (JsonElement e : request.server.array("payment_methods")) {
            methods.add(method(e.getAsJsonObject(), -1));
        }
        o.add("methods", methods);
        return o;
    }

    /** The chosen shipping method if this cart may use it, else null. */
    static JsonObject shippingMethod(ShopServer.Request request, String code, double subTotal) {
        for (JsonObject m : openShippingMethods(request, subTotal)) {
            if (m.get("code").getAsString().equals(code)) {
                return m;
            }
        }
        return null;
    }

    static JsonObject total(String title, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("text", money(value));
        return o;
    }

    /** The order's products and totals (Sub-Total, the shipping method, Total); adds "grandTotal" (a number). */
    static JsonObject orderSummary(ShopServer.Request request) {
        JsonObject o = ShopServer.ok();
        o.add("products", cartProducts(request, o));
        double subTotal = o.get("subTotal").getAsDouble();
        JsonObject shipping = shippingMethod(request, request.param("shipping_method"), subTotal);
        if (shipping == null) {
            return ShopServer.error("Please choose a shipping method.");
        }
        double cost = shipping.get("cost").getAsDouble();
        JsonArray totals = new JsonArray();
        totals.add(total("Sub-Total", subTotal));
        totals.add(total(shipping.get("title").getAsString(), cost));
        totals.add(total("Total", subTotal + cost));
        o.add("totals", totals);
        o.addProperty("grandTotal", subTotal + cost);
        return o;
    }

    static JsonObject reviewOrder(ShopServer.Request request) {
        JsonObject refusal = checkoutRefusal(request);
        if (refusal != null) {
            return refusal;
        }
        JsonObject o = orderSummary(request);
        o.remove("grandTotal");
        return o;
    }

    static JsonObject placeOrder(ShopServer.Request request) {
        JsonObject refusal = checkoutRefusal(request);
        if (refusal != null) {
            return refusal;
        }
        JsonObject paymentAddress = address(request, request.param("payment_address_id"));
        JsonObject shippingAddress = address(request, request.param("shipping_address_id"));
        if (paymentAddress == null || shippingAddress == null) {
            return ShopServer.error("Please choose a payment and a shipping address.");
        }
        JsonObject payment = request.server.find("payment_methods", "code", request.param("payment_method"));
        if (payment == null) {
            return ShopServer.error("Please choose a payment method.");
        }
        JsonObject summary = orderSummary(request);
        if (summary.get("error").getAsInt() != 0) {
            return summary;
        }
        JsonObject customer = request.server.find("customers", "customer_id", String.valueOf(request.session.customerId));
        JsonObject order = new JsonObject();
        int orderId = request.server.nextId("orders", "order_id");
        order.addProperty("order_id", orderId);
        order.addProperty("customer_id", request.session.customerId);
        order.addProperty("firstname", customer.get("firstname").getAsString());
        order.addProperty("lastname", customer.get("lastname").getAsString());
        order.addProperty("status", "Pending");
        order.addProperty("date_added", LocalDate.now().toString());
        order.addProperty("total", summary.get("grandTotal").getAsDouble());
        JsonArray products = new JsonArray();
        for (JsonObject line : cartLines(request)) {
            JsonObject product = request.server.find("products", "product_id", line.get("product_id").getAsString());
            JsonObject p = new JsonObject();
            p.addProperty("product_id", product.get("product_id").getAsInt());
            p.addProperty("name", product.get("name").getAsString());
            p.addProperty("model", product.get("model").getAsString());
            p.addProperty("quantity", line.get("quantity").getAsInt());
            p.addProperty("price", price(product));
            p.addProperty("option", line.get("option").getAsString());
            products.add(p);
            request.server.array("cart").remove(line);
        }
        order.add("products", products);
        order.addProperty("payment_address", addressText(paymentAddress));
        order.addProperty("shipping_address", addressText(shippingAddress));
        order.addProperty("shipping_method", shippingMethod(request, request.param("shipping_method"), summary.get("subTotal").getAsDouble()).get("title").getAsString());
        order.addProperty("payment_method", payment.get("title").getAsString());
        request.server.array("orders").add(order);
        JsonObject o = ShopServer.ok();
        o.addProperty("orderId", orderId);
        o.addProperty("heading", "Your order has been placed!");
        o.addProperty("message", "<p>Your order #" + orderId + " has been successfully processed!</p>"
                + "<p>You can view your order history in your account.</p>");
        return o;
    }
}
