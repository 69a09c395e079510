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

/** Hand-written binding of res/layout/item_my_downloadable_product.xml (the data-binding compiler is not served).  */
public class ItemMyDownloadableProductBinding extends ViewDataBinding {
    @NonNull public final TextView orderNo;
    @NonNull public final TextView date;
    @NonNull public final TextView title;
    @NonNull public final TextView size;
    @NonNull public final Button downloadBtn;

    public ItemMyDownloadableProductBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.orderNo = root.findViewById(R.id.orderNo);
        this.date = root.findViewById(R.id.date);
        this.title = root.findViewById(R.id.title);
        this.size = root.findViewById(R.id.size);
        this.downloadBtn = root.findViewById(R.id.downloadBtn);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static ItemMyDownloadableProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_downloadable_product, root, attachToRoot);
    }

    @NonNull
    public static ItemMyDownloadableProductBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_downloadable_product, null, false);
    }

    @NonNull
    public static ItemMyDownloadableProductBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
