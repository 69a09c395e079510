package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding for res/layout/search_dialog_activity.xml (the data-binding compiler is not served). */
public class SearchDialogActivityBinding extends ViewDataBinding {
    @NonNull public final LinearLayout searchLayout;
    @NonNull public final ImageView ivBack;
    @NonNull public final AutoCompleteTextView searchEdt;
    @NonNull public final TextView emptySearch;
    @NonNull public final TextView tvBrand;
    @NonNull public final RecyclerView searchRecycler;

    public SearchDialogActivityBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.searchLayout = root.findViewById(R.id.search_layout);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.searchEdt = root.findViewById(R.id.search_edt);
        this.emptySearch = root.findViewById(R.id.empty_search);
        this.tvBrand = root.findViewById(R.id.tv_brand);
        this.searchRecycler = root.findViewById(R.id.search_recycler);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static SearchDialogActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.search_dialog_activity, root, attachToRoot);
    }

    @NonNull
    public static SearchDialogActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.search_dialog_activity, null, false);
    }

    @NonNull
    public static SearchDialogActivityBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
