/*
 * Adds the position list to the error and message fields of BaseModel. The list is null until it
 * is set, and the getter returns that same list object.
 */
package lorvilia.opencart.mobikul.deliveryboy.model;

import java.util.ArrayList;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The delivery boy's reported positions for an order, latest first (api/getDboyLocation). */
public class DboyLocationResponse extends BaseModel {
    private ArrayList<DboyLocation> locationList;

    public ArrayList<DboyLocation> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<DboyLocation> locationList) {
        this.locationList = locationList;
    }
}
