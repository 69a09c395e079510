package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/point_and_transaction_details.xml (the data-binding compiler is not served).  */
public class PointAndTransactionDetailsBinding extends ViewDataBinding {
    @NonNull public final View toolbarContainer;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final LinearLayout containerLayout;
    @NonNull public final TextView title;
    @NonNull public final TextView subHeading;
    @NonNull public final TextView errorTv;
    @NonNull public final LinearLayout dataContainer;
    @NonNull public final TextView amountLabel;
    @NonNull public final TableLayout tableLayout;

    public PointAndTransactionDetailsBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbarContainer = root.findViewById(R.id.toolbarContainer);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.containerLayout = root.findViewById(R.id.containerLayout);
        this.title = root.findViewById(R.id.title);
        this.subHeading = root.findViewById(R.id.subHeading);
        this.errorTv = root.findViewById(R.id.errorTv);
        this.dataContainer = root.findViewById(R.id.dataContainer);
        this.amountLabel = root.findViewById(R.id.amountLabel);
        this.tableLayout = root.findViewById(R.id.tableLayout);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static PointAndTransactionDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.point_and_transaction_details, root, attachToRoot);
    }

    @NonNull
    public static PointAndTransactionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.point_and_transaction_details, null, false);
    }

    @NonNull
    public static PointAndTransactionDetailsBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
