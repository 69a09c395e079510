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

/** Hand-written binding of res/layout/table_row_layout.xml (the data-binding compiler is not served).  */
public class TableRowLayoutBinding extends ViewDataBinding {
    @NonNull public final TextView tableData1;
    @NonNull public final TextView tableData2;
    @NonNull public final TextView tableData3;

    public TableRowLayoutBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.tableData1 = root.findViewById(R.id.tableData1);
        this.tableData2 = root.findViewById(R.id.tableData2);
        this.tableData3 = root.findViewById(R.id.tableData3);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static TableRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.table_row_layout, root, attachToRoot);
    }

    @NonNull
    public static TableRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.table_row_layout, null, false);
    }

    @NonNull
    public static TableRowLayoutBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
