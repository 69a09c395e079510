/*
 * Shows the order summary as text in details and turns the continue button into the place-order
 * button. needsChoice is false, so continue works without any radio choice. Placing the order
 * sends all four choices kept by CheckoutListener, and a successful answer goes to orderPlaced.
 */
package lorvilia.opencart.mobikul.fragment

import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.model.shop.PlaceOrder
import lorvilia.opencart.mobikul.model.shop.ReviewOrder
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback

/** Last checkout step: the order's lines and totals from the server; the button places the order. */
class ReviewFragment : CheckoutStepFragment() {
    override val titleId = R.string.checkout_review
    override val needsChoice = false

    override fun load() {
        continueButton.setText(R.string.place_order)
        // Builds one line per product, then one per total. For example, a product named Cap with
        // quantity 2 and total 10 gives "Cap x 2  10".
        RetrofitCallback.reviewOrderCall(requireContext(), listener.shippingMethod, callback<ReviewOrder> { order ->
            val lines = order.products.orEmpty().map { "${it.name} x ${it.quantity}  ${it.total}" } +
                order.totals.orEmpty().map { "${it.title}: ${it.text}" }
            details.text = lines.joinToString("\n")
        })
    }

    override fun onContinue(choice: String?) {
        // Read once, so the answer's lambda uses this handler and does not go back through
        // requireActivity.
        val listener = listener
        RetrofitCallback.placeOrderCall(
            requireContext(), listener.paymentAddressId, listener.shippingAddressId, listener.shippingMethod,
            listener.paymentMethod, callback<PlaceOrder> { listener.orderPlaced(it) })
    }
}
