package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding for res/layout/show_ml_dialog.xml (the data-binding compiler is not served). */
public class ShowMlDialogBinding extends ViewDataBinding {
    @NonNull public final TextView imageSearch;
    @NonNull public final TextView textSearch;

    public ShowMlDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.imageSearch = root.findViewById(R.id.image_search);
        this.textSearch = root.findViewById(R.id.text_search);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static ShowMlDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.show_ml_dialog, root, attachToRoot);
    }

    @NonNull
    public static ShowMlDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.show_ml_dialog, null, false);
    }

    @NonNull
    public static ShowMlDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return DataBindingUtil.inflate(inflater, R.layout.show_ml_dialog, null, false, (androidx.databinding.DataBindingComponent) component);
    }

    @NonNull
    public static ShowMlDialogBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
