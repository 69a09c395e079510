package lorvilia.opencart.mobikul.model.gethomepage;

/** A top-level category of the home page; path is its category id. */
public class Category {
    private String name;
    private String path;
    private String image;
    private String icon;
    private String dominantColor;
    private String dominantColorIcon;
    private boolean childStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public void setDominantColor(String dominantColor) {
        this.dominantColor = dominantColor;
    }

    public String getDominantColorIcon() {
        return dominantColorIcon;
    }

    public void setDominantColorIcon(String dominantColorIcon) {
        this.dominantColorIcon = dominantColorIcon;
    }

    public boolean getChildStatus() {
        return childStatus;
    }

    public void setChildStatus(boolean childStatus) {
        this.childStatus = childStatus;
    }
}
