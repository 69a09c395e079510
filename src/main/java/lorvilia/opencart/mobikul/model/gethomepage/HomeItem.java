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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public void setDominantColor(String dominantColor) {
        this.dominantColor = dominantColor;
    }
}
