package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Locale;

/** The shop server stand-in's routes for the search screens (see ShopServer). */
final class SearchApi {
    private SearchApi() {
    }

    static void register(ShopServer server) {
        server.route("searchProduct", SearchApi::searchProduct);
        server.route("getInfo", SearchApi::getInfo);
        server.route("getReviewList", SearchApi::getReviewList);
    }

    /** Suggestions while typing: the catalogue's products whose name contains the text (any case); none for blank text. */
    static JsonObject searchProduct(ShopServer.Request request) {
        String search = request.param("search").trim().toLowerCase(Locale.ROOT);
        JsonArray searchData = new JsonArray();
        if (!search.isEmpty()) {
            for (JsonElement e : request.server.array("products")) {
                JsonObject product = e.getAsJsonObject();
                String name = product.get("name").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(search)) {
                    JsonObject datum = new JsonObject();
                    datum.addProperty("productId", product.get("product_id").getAsString());
                    datum.addProperty("name", name);
                    searchData.add(datum);
                }
            }
        }
        JsonObject answer = ShopServer.ok();
        answer.add("searchData", searchData);
        return answer;
    }

    /** An information page (seed key "information") by its id. */
    static JsonObject getInfo(ShopServer.Request request) {
        JsonObject page = request.server.find("information", "information_id", request.param("information_id").trim());
        if (page == null) {
            return ShopServer.error("Information page not found.");
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("title", page.get("title").getAsString());
        answer.addProperty("description", page.get("description").getAsString());
        return answer;
    }

    /** One page (1-based, "limit" per page) of a product's reviews, with the product's review count as total. */
    static JsonObject getReviewList(ShopServer.Request request) {
        String productId = request.param("product_id").trim();
        int page = Math.max(1, request.intParam("page", 1));
        int limit = Math.max(1, request.intParam("limit", 10));
        JsonArray reviews = new JsonArray();
        int total = 0;
        for (JsonElement e : request.server.array("reviews")) {
            JsonObject review = e.getAsJsonObject();
            if (!review.get("product_id").getAsString().equals(productId)) {
                continue;
            }
            if (total >= (page - 1) * limit && total < page * limit) {
                JsonObject item = new JsonObject();
                item.addProperty("author", review.get("author").getAsString());
                item.addProperty("text", review.get("text").getAsString());
                item.addProperty("rating", review.get("rating").getAsInt());
                item.addProperty("dateAdded", review.get("date_added").getAsString());
                reviews.add(item);
            }
            total++;
        }
        JsonObject answer = ShopServer.ok();
        answer.addProperty("total", total);
        answer.add("reviews", reviews);
        return answer;
    }
}
