package lorvilia.opencart.mobikul.model.gethomepage;

import java.util.ArrayList;
import java.util.List;
import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/**
 * The home page data (api/getHomePage): the sections in home_sequence order and the values the home screen keeps.
 */
public class HomeDataModel extends BaseModel {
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

    public void setHome_sequence(List<String> home_sequence) {
        this.home_sequence = home_sequence;
    }

    public List<HomeItem> getBanners() {
        return banners;
    }

    public void setBanners(List<HomeItem> banners) {
        this.banners = banners;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Product> getPopular_product() {
        return popular_product;
    }

    public void setPopular_product(List<Product> popular_product) {
        this.popular_product = popular_product;
    }

    public List<Product> getBest_product() {
        return best_product;
    }

    public void setBest_product(List<Product> best_product) {
        this.best_product = best_product;
    }

    public List<Product> getFeatured_product() {
        return featured_product;
    }

    public void setFeatured_product(List<Product> featured_product) {
        this.featured_product = featured_product;
    }

    public List<Product> getLatest_product() {
        return latest_product;
    }

    public void setLatest_product(List<Product> latest_product) {
        this.latest_product = latest_product;
    }

    public List<HomeItem> getCarousel() {
        return carousel;
    }

    public void setCarousel(List<HomeItem> carousel) {
        this.carousel = carousel;
    }

    public List<HomeItem> getOffers() {
        return offers;
    }

    public void setOffers(List<HomeItem> offers) {
        this.offers = offers;
    }

    public List<HomeItem> getBrands() {
        return brands;
    }

    public void setBrands(List<HomeItem> brands) {
        this.brands = brands;
    }

    public LatestProducts getLatestProducts() {
        return latestProducts;
    }

    public void setLatestProducts(LatestProducts latestProducts) {
        this.latestProducts = latestProducts;
    }

    /**
     * The product sections as modules over the same lists, so a change to a product here shows in its section.
     */
    public List<HomeModule> getModules() {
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

    public void setCart(int cart) {
        this.cart = cart;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public boolean isGuestStatus() {
        return guestStatus;
    }

    public void setGuestStatus(boolean guestStatus) {
        this.guestStatus = guestStatus;
    }

    public int getGdprStatus() {
        return gdprStatus;
    }

    public void setGdprStatus(int gdprStatus) {
        this.gdprStatus = gdprStatus;
    }

    public int getHyperlocal_status() {
        return hyperlocal_status;
    }

    public void setHyperlocal_status(int hyperlocal_status) {
        this.hyperlocal_status = hyperlocal_status;
    }

    /** The app version the shop offers; VersionCheckTask compares it with the installed one. */
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
