/*
 * Lists the server's payment methods as (code, title) choices with the first one checked, since no
 * default is passed. On continue it stores the checked code in paymentMethod and asks for the
 * review step.
 */
package lorvilia.opencart.mobikul.fragment

import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.model.shop.CheckoutMethods
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback

/** Checkout step: the payment method, from those the server offers. */
class PaymentFragment : CheckoutStepFragment() {
    override val titleId = R.string.checkout_payment_method

    override fun load() {
        RetrofitCallback.paymentMethodsCall(requireContext(), callback<CheckoutMethods> { answer ->
            showChoices(answer.methods.orEmpty().map { it.code!! to it.title!! })
        })
    }

    override fun onContinue(choice: String?) {
        listener.paymentMethod = choice!!
        listener.next(this)
    }
}
