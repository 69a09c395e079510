/*
 * Maps the home page answer for the home screen, with fields named after the JSON keys. Of the
 * object fields, only home_sequence starts non-null. getModules wraps the four product lists in
 * new HomeModule objects on every call. cart, gdprStatus and hyperlocal_status are ints and
 * guestStatus is a boolean, so values the answer leaves out read as 0 or false.
 */
package lorvilia.opencart.mobikul.model.gethomepage;

import java.util.ArrayList;
import java.util.List;
import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/**
 * The home page data (api/getHomePage): the sections in home_sequence order and the values the home screen keeps.
 */
public class HomeDataModel extends BaseModel {
    /**
     * Starts as an empty list, so an answer without a sequence gives no entries rather than null.
     */
    private List<String> home_sequence = new ArrayList<>();
    private List<HomeItem> banners;
    private List<Category> categories;
    private List<Product> popular_product;
    private List<Product> best_product;
    private List<Product> featured_product;
    private List<Product> latest_product;
    private List<HomeItem> carousel;
    private List<HomeItem> offers;
    private List<HomeItem> brands;
    /**
     * Holds its own product list, apart from latest_product.
     */
    private LatestProducts latestProducts;
    private int cart;
    private String partner;
    private boolean guestStatus;
    private int gdprStatus;
    private int hyperlocal_status;
    private String appVersion;

    public List<String> getHome_sequence() {
        return home_sequence;
    }

    public List<HomeItem> getBanners() {
        return banners;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Product> getPopular_product() {
        return popular_product;
    }

    public List<Product> getBest_product() {
        return best_product;
    }

    public List<Product> getFeatured_product() {
        return featured_product;
    }

    public List<Product> getLatest_product() {
        return latest_product;
    }

    public List<HomeItem> getCarousel() {
        return carousel;
    }

    public List<HomeItem> getOffers() {
        return offers;
    }

    public List<HomeItem> getBrands() {
        return brands;
    }

    public LatestProducts getLatestProducts() {
        return latestProducts;
    }

    /**
     * The product sections as modules over the same lists, so a change to a product here shows in its section.
     */
    public List<HomeModule> getModules() {
        // A new list on every call, always with these four modules in this order, even when a
        // product list is null, so callers have to handle a null productList.
        List<HomeModule> modules = new ArrayList<>();
        modules.add(new HomeModule("popular", popular_product));
        modules.add(new HomeModule("best", best_product));
        modules.add(new HomeModule("featured", featured_product));
        modules.add(new HomeModule("latest", latest_product));
        return modules;
    }

    public int getCart() {
        return cart;
    }

    public String getPartner() {
        return partner;
    }

    public boolean isGuestStatus() {
        return guestStatus;
    }

    public int getGdprStatus() {
        return gdprStatus;
    }

    public int getHyperlocal_status() {
        return hyperlocal_status;
    }

    /** The app version the shop offers; VersionCheckTask compares it with the installed one. */
    public String getAppVersion() {
        // Text as the shop sends it; VersionCheckTask passes it on only when it is not null.
        return appVersion;
    }
}
