/*
 * Holds the brands screen's toolbar layout and the RecyclerView of brands, found once by
 * snake_case ids.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_brower_by_brands.xml. */
public class BrowseByBrandsBinding extends HandBinding {
    public final View toolbarLayout;
    public final RecyclerView brandsRecyclerview;

    public BrowseByBrandsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // Typed as View, the toolbar layout accepts any view class.
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        brandsRecyclerview = root.findViewById(R.id.brands_recyclerview);
    }
}
