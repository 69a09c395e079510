package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding for res/layout/activity_sub_category_v3_theme.xml (the categories tab). */
public class ActivitySubCategoryV3ThemeBinding extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerView;

    public ActivitySubCategoryV3ThemeBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static ActivitySubCategoryV3ThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_sub_category_v3_theme, root, attachToRoot);
    }

    @NonNull
    public static ActivitySubCategoryV3ThemeBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
