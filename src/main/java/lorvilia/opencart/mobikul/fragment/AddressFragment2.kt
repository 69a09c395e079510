/*
 * Shows the customer's addresses as (address id, label) choices, with the one matching the
 * answer's default checked. On continue it stores the checked id as the delivery address and moves
 * on. The class is open so BillingFragment can reuse the loading.
 */
package lorvilia.opencart.mobikul.fragment

import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback

/** Checkout step: the delivery address, one of the customer's addresses on the server (the default one checked). */
open class AddressFragment2 : CheckoutStepFragment() {
    override val titleId = R.string.checkout_shipping_address

    override fun load() {
        RetrofitCallback.getAddressCall(requireContext(), callback<GetAddress> { addresses ->
            showChoices(addresses.addressData.orEmpty().map { it.addressId!! to it.value!! }, addresses.default)
        })
    }

    override fun onContinue(choice: String?) {
        listener.shippingAddressId = choice!!
        listener.next(this)
    }
}
