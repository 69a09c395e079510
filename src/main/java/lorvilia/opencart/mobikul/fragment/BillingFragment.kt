/*
 * Reuses its parent's address loading and only changes where the checked id is stored.
 * CheckoutListener.next tests for this class before AddressFragment2, so it leads on to the
 * delivery method.
 */
package lorvilia.opencart.mobikul.fragment

import lorvilia.opencart.mobikul.R

/** Checkout step: the billing address, chosen from the same addresses as the delivery address. */
class BillingFragment : AddressFragment2() {
    override val titleId = R.string.checkout_payment_address

    override fun onContinue(choice: String?) {
        listener.paymentAddressId = choice!!
        listener.next(this)
    }
}
