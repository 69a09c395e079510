package shopserver;

import com.google.gson.JsonObject;

/** The shop server stand-in's routes for the account screens (see ShopServer). */
final class AccountApi {
    private AccountApi() {
    }

    static void register(ShopServer server) {
        server.route("customerLogin", AccountApi::customerLogin);
    }

    /** Signs a customer in on the caller's session: email and password must match a stored customer. */
    static JsonObject customerLogin(ShopServer.Request request) {
        JsonObject customer = request.server.find("customers", "email", request.param("email").trim().toLowerCase());
        if (customer == null || !customer.get("password").getAsString().equals(request.param("password"))) {
            return ShopServer.error("Warning: No match for E-Mail Address and/or Password.");
        }
        request.session.customerId = customer.get("customer_id").getAsInt();
        return request.server.sessionAnswer(request.session, customer);
    }
}
