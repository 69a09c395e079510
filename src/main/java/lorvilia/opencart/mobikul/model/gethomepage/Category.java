/*
 * A read-only category of the home answer with getters only. MainHandler shows its name in the
 * drawer and sends that name on a tap. childStatus is a primitive, so a missing value reads as
 * false.
 */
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

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public String getDominantColorIcon() {
        return dominantColorIcon;
    }

    public boolean getChildStatus() {
        return childStatus;
    }
}
