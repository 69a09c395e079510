/*
 * Holds the four checkout choices and the order of the steps: login, delivery address, billing
 * address, delivery method, payment method, review. Each step stores its choice and calls next
 * with itself. next picks the following fragment by the step's type, marks progress on the
 * CheckoutActivity binding and shows the fragment in checkout_container. orderPlaced ends the
 * flow.
 */
package lorvilia.opencart.mobikul.handlers

import android.graphics.Color
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.OrderPlaceActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.fragment.AddressFragment2
import lorvilia.opencart.mobikul.fragment.BillingFragment
import lorvilia.opencart.mobikul.fragment.LoginFragment
import lorvilia.opencart.mobikul.fragment.PaymentFragment
import lorvilia.opencart.mobikul.fragment.ReviewFragment
import lorvilia.opencart.mobikul.fragment.ShippingFragment
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.shop.PlaceOrder

/**
 * The checkout steps' handler: keeps the customer's choices and moves on from one step to the next, marking the
 * next step's image and the line before it as reached.
 */
class CheckoutListener(private val activity: CheckoutActivity) {
    /**
     * Empty until a step fills it. AddressFragment2 sets it, and ShippingFragment and the
     * place-order call read it.
     */
    var shippingAddressId = ""
    var paymentAddressId = ""
    var shippingMethod = ""
    var paymentMethod = ""

    /** Shows the step after this one, on the back stack under its simple class name (which onBackPressed reads). */
    fun next(step: Fragment) {
        val binding = activity.binding!!
        val selected = AppCompatResources.getDrawable(activity, R.drawable.checkout_selected)
        val reached = Color.parseColor("#1D89E3")
        // Branch order matters: BillingFragment extends AddressFragment2, so it must be tested
        // first, or billing would lead back to BillingFragment.
        val fragment: Fragment = when (step) {
            is LoginFragment -> {
                binding.billingAddressImage1.background = selected
                AddressFragment2()
            }
            is BillingFragment -> {
                binding.billingLine.setBackgroundColor(reached)
                binding.shippingAddressImage.background = selected
                ShippingFragment()
            }
            is AddressFragment2 -> {
                binding.billingLine1.setBackgroundColor(reached)
                binding.billingAddressImage.background = selected
                BillingFragment()
            }
            is ShippingFragment -> {
                binding.shippingLine.setBackgroundColor(reached)
                binding.paymentMethodImage.background = selected
                PaymentFragment()
            }
            else -> {
                binding.paymentLine.setBackgroundColor(reached)
                binding.confirmOrderImage.background = selected
                ReviewFragment()
            }
        }
        // The tag is the simple class name, for example "ShippingFragment".
        ToolbarHelper.setFragment(activity, R.id.checkout_container, fragment, fragment.javaClass.simpleName)
    }

    /** Shows the placed order's heading and message in OrderPlaceActivity and closes checkout. */
    fun orderPlaced(order: PlaceOrder) {
        ToolbarHelper.openActivity(activity, OrderPlaceActivity::class.java) {
            putExtra("heading", order.heading)
            putExtra("message", order.message)
        }
        // Finishing after OrderPlaceActivity starts removes checkout from the activity stack, so
        // back from the confirmation does not return to it.
        activity.finish()
    }
}
