/*
 * Holds the return-request form and shows a ReturnOrderRequest in it. setRequest copies the
 * order's id, date, product, model and quantity into the views, and setHandler wires the submit
 * button. The reason spinner, opened box, comment and date selector are only looked up here.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import lorvilia.opencart.mobikul.handlers.ReturnOrderSubmitHandler;
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_return_order_request.xml; the request shows the order, the handler hooks submit. */
public class ReturnOrderRequestBinding extends HandBinding {
    public final Toolbar toolbar;
    public final TextView orderId;
    public final EditText product;
    public final EditText model;
    public final EditText quantity;
    public final TextView dateAdded;
    public final View dateSelector;
    public final Spinner reason;
    public final CheckBox opened;
    public final EditText comment;
    public final Button submit;
    private ReturnOrderRequest mRequest;
    private ReturnOrderSubmitHandler mHandler;

    public ReturnOrderRequestBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        orderId = root.findViewById(R.id.orderId);
        product = root.findViewById(R.id.product);
        model = root.findViewById(R.id.model);
        quantity = root.findViewById(R.id.quantity);
        dateAdded = root.findViewById(R.id.dateAdded);
        dateSelector = root.findViewById(R.id.dateSelector);
        reason = root.findViewById(R.id.reason);
        opened = root.findViewById(R.id.opened);
        comment = root.findViewById(R.id.comment);
        submit = root.findViewById(R.id.submit);
    }

    /** Shows the order id, the order date and the product of the request. */
    public void setRequest(ReturnOrderRequest request) {
        mRequest = request;
        // A null request stores null and returns early, so texts from an earlier request stay on
        // screen.
        if (request == null) {
            return;
        }
        orderId.setText(request.getOrderId());
        dateAdded.setText(request.getDateOrdered());
        // The product, model and quantity go into EditTexts, so the user can change them after
        // they are filled in; the request object is not updated from those edits here.
        product.setText(request.getProduct());
        model.setText(request.getModel());
        quantity.setText(request.getQuantity());
    }

    public ReturnOrderRequest getRequest() { return mRequest; }

    /** The submit button calls the handler's onClickSubmit. */
    public void setHandler(ReturnOrderSubmitHandler handler) {
        mHandler = handler;
        // The lambda drops the clicked View and calls onClickSubmit with no arguments; a null
        // handler clears the listener instead.
        submit.setOnClickListener(handler == null ? null : v -> handler.onClickSubmit());
    }

    public ReturnOrderSubmitHandler getHandler() { return mHandler; }
}
