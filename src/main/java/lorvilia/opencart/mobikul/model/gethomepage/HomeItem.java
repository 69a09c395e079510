/*
 * A read-only entry of the home answer. onClickLink sends link as a product id and title as the
 * name. onClickBrands copies title, image, link and dominantColor into a BrandModel, turning null
 * values except the colour into empty strings.
 */
package lorvilia.opencart.mobikul.model.gethomepage;

/** A banner, carousel, offer or brand entry: its title, image and link (a product or brand id). */
public class HomeItem {
    private String title;
    private String image;
    private String link;
    private String dominantColor;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getDominantColor() {
        return dominantColor;
    }
}
