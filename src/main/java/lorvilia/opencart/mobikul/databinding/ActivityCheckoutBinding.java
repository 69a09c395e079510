package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.R;
import lorvilia.opencart.mobikul.handlers.CheckoutListener;

/** Hand-written binding of res/layout/activity_checkout2.xml: the step images, their connector lines and the step container. The handler variable keeps the steps' listener, which the steps read back. */
public class ActivityCheckoutBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final ImageView billingAddressImage1;
    @NonNull public final View billingLine1;
    @NonNull public final ImageView billingAddressImage;
    @NonNull public final View billingLine;
    @NonNull public final ImageView shippingAddressImage;
    @NonNull public final View shippingLine;
    @NonNull public final ImageView paymentMethodImage;
    @NonNull public final View paymentLine;
    @NonNull public final ImageView confirmOrderImage;
    @NonNull public final FrameLayout checkoutContainer;

    @Nullable private CheckoutListener mHandler;

    public ActivityCheckoutBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.billingAddressImage1 = root.findViewById(R.id.billingAddressImage1);
        this.billingLine1 = root.findViewById(R.id.billingLine1);
        this.billingAddressImage = root.findViewById(R.id.billingAddressImage);
        this.billingLine = root.findViewById(R.id.billingLine);
        this.shippingAddressImage = root.findViewById(R.id.shippingAddressImage);
        this.shippingLine = root.findViewById(R.id.shippingLine);
        this.paymentMethodImage = root.findViewById(R.id.paymentMethodImage);
        this.paymentLine = root.findViewById(R.id.paymentLine);
        this.confirmOrderImage = root.findViewById(R.id.confirmOrderImage);
        this.checkoutContainer = root.findViewById(R.id.checkout_container);
        setRootTag(root);
    }

    public void setHandler(@Nullable CheckoutListener handler) {
        mHandler = handler;
    }

    @Nullable
    public CheckoutListener getHandler() {
        return mHandler;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_checkout2, root, attachToRoot);
    }

    @NonNull
    public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_checkout2, null, false);
    }

    @NonNull
    public static ActivityCheckoutBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
