/*
 * Holds the checkout screen's views, looked up once by id when the binding is built, and a
 * CheckoutListener that it only stores. setHandler wires no click listeners, so the steps reach
 * the listener through getHandler.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.Toolbar;
import lorvilia.opencart.mobikul.R;
import lorvilia.opencart.mobikul.handlers.CheckoutListener;

/** Binding of activity_checkout2.xml; the handler is the steps' listener, which the steps read back. */
public class ActivityCheckoutBinding extends HandBinding {
    public final Toolbar toolbar;
    public final ImageView billingAddressImage1;
    public final View billingLine1;
    public final ImageView billingAddressImage;
    public final View billingLine;
    public final ImageView shippingAddressImage;
    public final View shippingLine;
    public final ImageView paymentMethodImage;
    public final View paymentLine;
    public final ImageView confirmOrderImage;
    public final FrameLayout checkoutContainer;
    /**
     * Null until setHandler is called, so getHandler returns null before then.
     */
    private CheckoutListener mHandler;

    /**
     * Each findViewById result is cast to its field's type, so a layout view of another class
     * throws ClassCastException here, while a missing id leaves the field null.
     */
    public ActivityCheckoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        billingAddressImage1 = root.findViewById(R.id.billingAddressImage1);
        billingLine1 = root.findViewById(R.id.billingLine1);
        billingAddressImage = root.findViewById(R.id.billingAddressImage);
        billingLine = root.findViewById(R.id.billingLine);
        shippingAddressImage = root.findViewById(R.id.shippingAddressImage);
        shippingLine = root.findViewById(R.id.shippingLine);
        paymentMethodImage = root.findViewById(R.id.paymentMethodImage);
        paymentLine = root.findViewById(R.id.paymentLine);
        confirmOrderImage = root.findViewById(R.id.confirmOrderImage);
        checkoutContainer = root.findViewById(R.id.checkout_container);
    }

    /**
     * A later call replaces what getHandler returns but changes no view.
     */
    public void setHandler(CheckoutListener handler) { mHandler = handler; }
    public CheckoutListener getHandler() { return mHandler; }
}
