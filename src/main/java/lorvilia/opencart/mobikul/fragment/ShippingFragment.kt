/*
 * Asks for the delivery methods for the address chosen in the previous step, read from
 * shippingAddressId. Each method is shown as a choice labelled with its title and text, with the
 * first one checked. Continue stores the code as shippingMethod, which ReviewFragment later sends.
 */
package lorvilia.opencart.mobikul.fragment

import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.model.shop.CheckoutMethods
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback

/** Checkout step: the delivery method, from those the server offers for this cart and delivery address. */
class ShippingFragment : CheckoutStepFragment() {
    override val titleId = R.string.checkout_shipping_method

    override fun load() {
        RetrofitCallback.shippingMethodsCall(requireContext(), listener.shippingAddressId, callback<CheckoutMethods> { answer ->
            showChoices(answer.methods.orEmpty().map { it.code!! to "${it.title} ${it.text}" })
        })
    }

    override fun onContinue(choice: String?) {
        listener.shippingMethod = choice!!
        listener.next(this)
    }
}
