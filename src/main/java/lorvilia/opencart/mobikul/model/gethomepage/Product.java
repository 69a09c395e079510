/*
 * One product card of the home answer. onClickProduct sends productId and name. Only
 * wishlist_status has a setter, so the wishlist state can change on the card in place, and the
 * shared lists show that change in the section.
 */
package lorvilia.opencart.mobikul.model.gethomepage;

/** A product card of a home section. */
public class Product {
    private String productId;
    private String name;
    private String thumb;
    private String price;
    private String special;
    private boolean wishlist_status;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecial() {
        return special;
    }

    public boolean getWishlist_status() {
        return wishlist_status;
    }

    public void setWishlist_status(boolean wishlist_status) {
        this.wishlist_status = wishlist_status;
    }
}
