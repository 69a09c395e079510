package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/activity_my_orders.xml (the data-binding compiler is not served).  */
public class ActivityMyOrdersBinding extends ViewDataBinding {
    @NonNull public final View toolbarLayout;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView errorTv;
    @NonNull public final RecyclerView myorderRecylcerview;

    public ActivityMyOrdersBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbarLayout = root.findViewById(R.id.toolbarLayout);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.errorTv = root.findViewById(R.id.errorTv);
        this.myorderRecylcerview = root.findViewById(R.id.myorderRecylcerview);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static ActivityMyOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_orders, root, attachToRoot);
    }

    @NonNull
    public static ActivityMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_orders, null, false);
    }

    @NonNull
    public static ActivityMyOrdersBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
