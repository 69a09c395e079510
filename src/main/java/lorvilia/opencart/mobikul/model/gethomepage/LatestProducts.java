/*
 * The wrapper the home answer nests under latestProducts; products is null when the answer leaves
 * it out.
 */
package lorvilia.opencart.mobikul.model.gethomepage;

import java.util.List;

/** The latest products, as the search screen shows them. */
public class LatestProducts {
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
