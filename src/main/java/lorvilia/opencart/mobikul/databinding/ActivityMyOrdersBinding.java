/*
 * Holds the orders screen's toolbar layout, progress bar, error text and the RecyclerView of
 * orders, each found once by id when the binding is built.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_my_orders.xml. */
public class ActivityMyOrdersBinding extends HandBinding {
    public final View toolbarLayout;
    public final ProgressBar progressBar;
    public final TextView errorTv;
    public final RecyclerView myorderRecylcerview;

    public ActivityMyOrdersBinding(Object bindingComponent, View root) {
        // A missing id leaves its field null, and the final fields cannot be set later.
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbarLayout);
        progressBar = root.findViewById(R.id.progressBar);
        errorTv = root.findViewById(R.id.errorTv);
        myorderRecylcerview = root.findViewById(R.id.myorderRecylcerview);
    }
}
