/*
 * Holds an information page answer together with the BaseModel fields; description is HTML, which
 * HtmlTextUtils can turn into displayable text.
 */
package lorvilia.opencart.mobikul.model.cmspagemodel;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** An information page (api/getInfo): its title and HTML description. */
public class CmsPage extends BaseModel {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
