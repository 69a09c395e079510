package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/activity_addr_book.xml (the data-binding compiler is not served).  */
public class AddrBookBinding extends ViewDataBinding {
    @NonNull public final View toolbarContainer;
    @NonNull public final ProgressBar addrbookprogress;
    @NonNull public final LinearLayout addrbookContainer;
    @NonNull public final RecyclerView addressList;

    public AddrBookBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbarContainer = root.findViewById(R.id.toolbarContainer);
        this.addrbookprogress = root.findViewById(R.id.addrbookprogress);
        this.addrbookContainer = root.findViewById(R.id.addrbookContainer);
        this.addressList = root.findViewById(R.id.addressList);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static AddrBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_addr_book, root, attachToRoot);
    }

    @NonNull
    public static AddrBookBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_addr_book, null, false);
    }

    @NonNull
    public static AddrBookBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
