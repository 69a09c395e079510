package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.JsonObject;
import java.util.*;

/** The shop server stand-in's routes for the search screens (see ShopServer). */
final class SearchApi {
    static void register(ShopServer server) {
        // The products whose name contains the text (any case), or whose category, or one above it, is named so; none for blank text.
        server.route("searchProduct", r -> {
            var search = r.p("search").toLowerCase(Locale.ROOT);
            return ok("searchData", map(server.where("products", p -> !search.isEmpty() && (str(p, "name").toLowerCase(Locale.ROOT).contains(search)
                    || inCategory(server, str(p, "category_id"), search))), p -> summary(obj(), p)));
        });
        server.route("getInfo", r -> {
            var page = server.find("information", "information_id", r.p("information_id"));
            return page == null ? error("Information page not found.") : copy(ok(), page, "title", "description");
        });
        server.route("getReviewList", r -> {
            var all = server.where("reviews", x -> str(x, "product_id").equals(r.p("product_id")));
            return ok("total", all.size(), "reviews", map(page(all, Math.max(1, r.intParam("page", 1)), Math.max(1, r.intParam("limit", 10))),
                    x -> obj("author", str(x, "author"), "text", str(x, "text"), "rating", x.get("rating").getAsInt(), "dateAdded", str(x, "date_added"))));
        });
    }

    static boolean inCategory(ShopServer server, String id, String name) {
        var c = server.find("categories", "category_id", id);
        return c != null && (str(c, "name").equalsIgnoreCase(name) || inCategory(server, str(c, "parent_id"), name));
    }
}
