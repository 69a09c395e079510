package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Stand-in for LinkedIn's OAuth 2.0 sign-in (authorization code flow) that the LinkedIn sign-in screen uses:
 * GET /oauth/v2/authorization shows the member an Allow / Cancel page for a registered app (store key
 * linkedin_apps); Allow redirects to the app's redirect URI with a new code and the state, Cancel with an error
 * and the state. POST /oauth/v2/accessToken trades a code it issued (once, for the same app and redirect URI)
 * for an access token. The app reaches it through the setting mobikul.linkedin.url (served on the shop server's port).
 */
final class LinkedinStandIn {
    record Grant(String clientId, String redirectUri, String state) {
    }

    static void register(ShopServer server) {
        Map<String, Grant> asked = new HashMap<>(), codes = new HashMap<>();
        server.http.createContext("/oauth/v2/authorization", x -> {
            var path = x.getRequestURI().getPath().split("/");
            var q = parseForm(x.getRequestURI().getRawQuery());
            var app = app(server, q);
            var id = UUID.randomUUID().toString();
            if (x.getRequestURI().getPath().startsWith("/oauth/v2/authorization/")) {
                // /oauth/v2/authorization/<allow|cancel>/<page id>: the member's answer; allow gives a code
                var grant = asked.remove(path[path.length - 1]);
                boolean allow = path[path.length - 2].equals("allow");
                if (grant == null) {
                    page(x, 400, "This sign-in request has expired.");
                    return;
                }
                // A code here stays valid until it is traded, while LinkedIn's codes expire 30
                // minutes after they are issued.
                if (allow) codes.put(id, grant);
                x.getResponseHeaders().set("Location", grant.redirectUri() + (allow ? "?code=" + encode(id) : "?error=user_cancelled_authorize"
                        + "&error_description=" + encode("The user cancelled the authorization")) + "&state=" + encode(grant.state()));
                x.sendResponseHeaders(302, -1);
                x.close();
            } else if (!"code".equals(q.get("response_type")) || app == null || !str(app, "redirect_uri").equals(q.get("redirect_uri"))) {
                page(x, 400, "Invalid client id, redirect URI or response type.");
            } else {
                // No member sign-in is asked for before the Allow page, unlike LinkedIn, and the
                // scope is only shown, never checked.
                asked.put(id, new Grant(q.get("client_id"), q.get("redirect_uri"), q.getOrDefault("state", "")));
                page(x, 200, "<p>Allow this app to use your profile (" + q.getOrDefault("scope", "") + ")?</p>"
                        + "<a id=\"allow\" href=\"/oauth/v2/authorization/allow/" + id + "\">Allow</a> "
                        + "<a id=\"cancel\" href=\"/oauth/v2/authorization/cancel/" + id + "\">Cancel</a>");
            }
        });
        server.http.createContext("/oauth/v2/accessToken", x -> {
            var p = parseForm(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            p.putAll(parseForm(x.getRequestURI().getRawQuery()));
            var app = app(server, p);
            var grant = codes.get(String.valueOf(p.get("code")));
            boolean valid = "authorization_code".equals(p.get("grant_type")) && app != null && str(app, "client_secret").equals(p.get("client_secret"))
                    && grant != null && grant.clientId().equals(p.get("client_id")) && grant.redirectUri().equals(p.get("redirect_uri"));
            if (valid) codes.remove(p.get("code"));
            send(x, valid ? 200 : 400, "application/json", GSON.toJson(valid
                    ? obj("access_token", UUID.randomUUID().toString().replace("-", ""), "expires_in", 5184000L)  // 60 days, in seconds
                    : obj("error", "invalid_request", "error_description",
                            "Unable to retrieve access token: the authorization code, client or redirect URI does not match")));
        });
    }

    static JsonObject app(ShopServer server, Map<String, String> q) {
        synchronized (server) {
            return server.find("linkedin_apps", "client_id", String.valueOf(q.get("client_id")));
        }
    }

    static void page(HttpExchange x, int status, String body) throws IOException {
        send(x, status, "text/html", "<html><body><h1>Sign in with LinkedIn</h1>" + body + "</body></html>");
    }

    static String encode(String value) { return URLEncoder.encode(value, StandardCharsets.UTF_8); }
}
