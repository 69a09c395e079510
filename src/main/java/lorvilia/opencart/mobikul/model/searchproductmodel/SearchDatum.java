/*
 * Holds one suggestion row; productId stays a String, matching the String product_id that
 * ApiInteface calls such as productDetail take.
 */
package lorvilia.opencart.mobikul.model.searchproductmodel;

/** One search suggestion: a product's id and name. */
public class SearchDatum {
    private String productId;
    private String name;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
