/*
 * Plain holder for one position, with a getter and setter for each coordinate. Both coordinates
 * stay strings exactly as received, so a caller that needs numbers must parse them and handle
 * null.
 */
package lorvilia.opencart.mobikul.deliveryboy.model;

/** One reported position of the delivery boy (latitude and longitude as the server sends them). */
public class DboyLocation {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
