/*
 * An immutable pair of a section key and a product list, built by HomeDataModel.getModules. It
 * holds the answer's own list by reference, so the list may be null.
 */
package lorvilia.opencart.mobikul.model.gethomepage;

import java.util.List;

/** One product section of the home page: its key and its products. */
public class HomeModule {
    private final String name;
    private final List<Product> productList;

    public HomeModule(String name, List<Product> productList) {
        this.name = name;
        this.productList = productList;
    }

    public String getName() {
        return name;
    }

    public List<Product> getProductList() {
        return productList;
    }
}
