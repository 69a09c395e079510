package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.handlers.ReturnOrderSubmitHandler;
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/activity_return_order_request.xml (the data-binding compiler is not served). The request variable shows the order and product; the handler variable hooks the submit button. */
public class ReturnOrderRequestBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView orderId;
    @NonNull public final EditText product;
    @NonNull public final EditText model;
    @NonNull public final EditText quantity;
    @NonNull public final TextView dateAdded;
    @NonNull public final View dateSelector;
    @NonNull public final Spinner reason;
    @NonNull public final CheckBox opened;
    @NonNull public final EditText comment;
    @NonNull public final Button submit;

    public ReturnOrderRequestBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.orderId = root.findViewById(R.id.orderId);
        this.product = root.findViewById(R.id.product);
        this.model = root.findViewById(R.id.model);
        this.quantity = root.findViewById(R.id.quantity);
        this.dateAdded = root.findViewById(R.id.dateAdded);
        this.dateSelector = root.findViewById(R.id.dateSelector);
        this.reason = root.findViewById(R.id.reason);
        this.opened = root.findViewById(R.id.opened);
        this.comment = root.findViewById(R.id.comment);
        this.submit = root.findViewById(R.id.submit);
        setRootTag(root);
    }

    @Nullable private ReturnOrderRequest mRequest;
    @Nullable private ReturnOrderSubmitHandler mHandler;

    /** Shows the order id, the order date and the product of the request. */
    public void setRequest(@Nullable ReturnOrderRequest request) {
        mRequest = request;
        if (request == null) {
            return;
        }
        orderId.setText(request.getOrderId());
        dateAdded.setText(request.getDateOrdered());
        product.setText(request.getProduct());
        model.setText(request.getModel());
        quantity.setText(request.getQuantity());
    }

    @Nullable
    public ReturnOrderRequest getRequest() {
        return mRequest;
    }

    /** The submit button calls the handler's onClickSubmit. */
    public void setHandler(@Nullable ReturnOrderSubmitHandler handler) {
        mHandler = handler;
        submit.setOnClickListener(handler == null ? null : v -> handler.onClickSubmit());
    }

    @Nullable
    public ReturnOrderSubmitHandler getHandler() {
        return mHandler;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static ReturnOrderRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_return_order_request, root, attachToRoot);
    }

    @NonNull
    public static ReturnOrderRequestBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_return_order_request, null, false);
    }

    @NonNull
    public static ReturnOrderRequestBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
