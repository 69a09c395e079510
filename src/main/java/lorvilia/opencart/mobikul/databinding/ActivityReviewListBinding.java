/*
 * Holds the review list screen's toolbar layout and RecyclerView, looked up once by id.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_review__list.xml. */
public class ActivityReviewListBinding extends HandBinding {
    public final View toolbarLayout;
    public final RecyclerView recyclerview;

    public ActivityReviewListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // The ids are the layout's snake_case names, such as toolbar_layout, not the field names.
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        recyclerview = root.findViewById(R.id.recyclerview);
    }
}
