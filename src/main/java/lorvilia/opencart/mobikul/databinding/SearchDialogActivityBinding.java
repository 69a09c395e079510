/*
 * Holds the search screen's views, all found once by id: its layout, a back icon, the autocomplete
 * search field, two texts and the result RecyclerView.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Binding of search_dialog_activity.xml. */
public class SearchDialogActivityBinding extends HandBinding {
    public final LinearLayout searchLayout;
    public final ImageView ivBack;
    public final AutoCompleteTextView searchEdt;
    public final TextView emptySearch;
    public final TextView tvBrand;
    public final RecyclerView searchRecycler;

    public SearchDialogActivityBinding(Object bindingComponent, View root) {
        // The ids here are snake_case, such as search_edt, while the fields are camelCase; each
        // view is cast to its field's class as it is found.
        super(bindingComponent, root);
        searchLayout = root.findViewById(R.id.search_layout);
        ivBack = root.findViewById(R.id.iv_back);
        searchEdt = root.findViewById(R.id.search_edt);
        emptySearch = root.findViewById(R.id.empty_search);
        tvBrand = root.findViewById(R.id.tv_brand);
        searchRecycler = root.findViewById(R.id.search_recycler);
    }
}
