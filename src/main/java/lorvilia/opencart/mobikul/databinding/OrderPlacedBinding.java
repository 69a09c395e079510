package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/activity_order_placed.xml (the data-binding compiler is not served). */
public class OrderPlacedBinding extends ViewDataBinding {
    @NonNull public final View toolbarLayout;
    @NonNull public final TextView heading;
    @NonNull public final TextView msg;
    @NonNull public final Button continueButton;

    public OrderPlacedBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbarLayout = root.findViewById(R.id.toolbarLayout);
        this.heading = root.findViewById(R.id.heading);
        this.msg = root.findViewById(R.id.msg);
        this.continueButton = root.findViewById(R.id.continueButton);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static OrderPlacedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_order_placed, root, attachToRoot);
    }

    @NonNull
    public static OrderPlacedBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_order_placed, null, false);
    }

    @NonNull
    public static OrderPlacedBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
