/*
 * Wraps the suggestion list in BaseModel's status fields; searchData has no default, so it is null
 * until set.
 */
package lorvilia.opencart.mobikul.model.searchproductmodel;

import java.util.List;
import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The server's search suggestions for the typed text (api/searchProduct). */
public class SearchProduct extends BaseModel {
    private List<SearchDatum> searchData;

    public List<SearchDatum> getSearchData() {
        return searchData;
    }

    public void setSearchData(List<SearchDatum> searchData) {
        this.searchData = searchData;
    }
}
