/*
 * Carries one order's display fields plus the context needed to start the return screen for it.
 */
package lorvilia.opencart.mobikul.adaptermodel

import android.content.Context
import lorvilia.opencart.mobikul.activity.ReturnOrderRequest
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.ToolbarHelper

/** One row of the order list; products is the order's number of products. */
class OrderItem(
    val context: Context,
    val orderId: String,
    val name: String?,
    val status: String?,
    val dateAdded: String,
    val products: String,
    val total: String
) {
    /** Opens the return form for this order. */
    fun requestReturn() {
        // The order id goes in under AppConstants.orderIdKey, the key ReturnOrderRequest is given.
        ToolbarHelper.openActivity(context, ReturnOrderRequest::class.java) { putExtra(AppConstants.orderIdKey, orderId) }
    }
}
