package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for LinkedIn's OAuth 2.0 sign-in (authorization code flow) that the LinkedIn sign-in screen uses:
 * GET /oauth/v2/authorization shows the member an Allow / Cancel page for a registered app (store key
 * linkedin_apps); Allow redirects to the app's redirect URI with a new code and the state, Cancel with an error
 * and the state. POST /oauth/v2/accessToken trades a code it issued (once, for the same app and redirect URI)
 * for an access token. The app reaches it through the setting mobikul.linkedin.url (served on the shop server's port).
 */
final class LinkedinStandIn {
    private static final long EXPIRES_IN = 5184000;  // 60 days, in seconds

    /** An authorization the member has been asked for (by page id) or has granted (by code). */
    private static final class Grant {
        final String clientId;
        final String redirectUri;
        final String state;

        Grant(String clientId, String redirectUri, String state) {
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.state = state;
        }
    }

    private final ShopServer server;
    private final Map<String, Grant> asked = new HashMap<>();
    private final Map<String, Grant> codes = new HashMap<>();

    private LinkedinStandIn(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        LinkedinStandIn linkedin = new LinkedinStandIn(server);
        server.http.createContext("/oauth/v2/authorization", linkedin::authorization);
        server.http.createContext("/oauth/v2/accessToken", linkedin::accessToken);
    }

    private synchronized void authorization(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/oauth/v2/authorization/")) {
            // /oauth/v2/authorization/<allow|cancel>/<page id>: the member's answer
            String[] parts = path.split("/");
            Grant grant = asked.remove(parts[parts.length - 1]);
            if (grant == null) {
                page(exchange, 400, "This sign-in request has expired.");
            } else if (parts[parts.length - 2].equals("allow")) {
                String code = UUID.randomUUID().toString();
                codes.put(code, grant);
                redirect(exchange, grant.redirectUri + "?code=" + encode(code) + "&state=" + encode(grant.state));
            } else {
                redirect(exchange, grant.redirectUri + "?error=user_cancelled_authorize&error_description="
                        + encode("The user cancelled the authorization") + "&state=" + encode(grant.state));
            }
            return;
        }
        Map<String, String> query = ShopServer.parseForm(exchange.getRequestURI().getRawQuery());
        JsonObject app = app(query.get("client_id"));
        if (!"code".equals(query.get("response_type")) || app == null
                || !app.get("redirect_uri").getAsString().equals(query.get("redirect_uri"))) {
            page(exchange, 400, "Invalid client id, redirect URI or response type.");
            return;
        }
        String id = UUID.randomUUID().toString();
        asked.put(id, new Grant(query.get("client_id"), query.get("redirect_uri"), query.getOrDefault("state", "")));
        page(exchange, 200, "<p>Allow this app to use your profile (" + query.getOrDefault("scope", "") + ")?</p>"
                + "<a id=\"allow\" href=\"/oauth/v2/authorization/allow/" + id + "\">Allow</a> "
                + "<a id=\"cancel\" href=\"/oauth/v2/authorization/cancel/" + id + "\">Cancel</a>");
    }

    private synchronized void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> params = ShopServer.parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        params.putAll(ShopServer.parseForm(exchange.getRequestURI().getRawQuery()));
        JsonObject app = app(params.get("client_id"));
        Grant grant = codes.get(String.valueOf(params.get("code")));
        JsonObject answer = new JsonObject();
        if (!"authorization_code".equals(params.get("grant_type")) || app == null
                || !app.get("client_secret").getAsString().equals(params.get("client_secret"))
                || grant == null || !grant.clientId.equals(params.get("client_id"))
                || !grant.redirectUri.equals(params.get("redirect_uri"))) {
            answer.addProperty("error", "invalid_request");
            answer.addProperty("error_description", "Unable to retrieve access token: the authorization code, client or redirect URI does not match");
            ShopServer.send(exchange, 400, "application/json", ShopServer.GSON.toJson(answer));
            return;
        }
        codes.remove(params.get("code"));
        answer.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("expires_in", EXPIRES_IN);
        ShopServer.send(exchange, 200, "application/json", ShopServer.GSON.toJson(answer));
    }

    private JsonObject app(String clientId) {
        synchronized (server) {
            for (JsonElement e : server.array("linkedin_apps")) {
                if (e.getAsJsonObject().get("client_id").getAsString().equals(clientId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static void page(HttpExchange exchange, int status, String body) throws IOException {
        ShopServer.send(exchange, status, "text/html", "<html><body><h1>Sign in with LinkedIn</h1>" + body + "</body></html>");
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
