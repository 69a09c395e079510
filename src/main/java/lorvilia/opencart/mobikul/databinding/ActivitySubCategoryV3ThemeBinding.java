/*
 * Holds the categories tab's RecyclerView and offers an inflate shortcut for the tab's layout.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_sub_category_v3_theme.xml (the categories tab). */
public class ActivitySubCategoryV3ThemeBinding extends HandBinding {
    public final RecyclerView recyclerView;

    public ActivitySubCategoryV3ThemeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static ActivitySubCategoryV3ThemeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil's generic result is cast to this class at return, so the layout must map
        // to this binding; attachToRoot decides whether the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_sub_category_v3_theme, root, attachToRoot);
    }
}
