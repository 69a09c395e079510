/*
 * Maps one return answer. Every value is text as the server sends it, opened and quantity
 * included. histories uses the order history row type and is null when the answer has none.
 */
package lorvilia.opencart.mobikul.model.orderreturnInfomodel

import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.dashboardorderInfo.History

/** One return of the signed-in customer with its history (api/returnInfo). */
class ReturnInfo : BaseModel() {
    var returnId: String? = null
    var orderId: String? = null
    var dateAdded: String? = null
    var dateOrdered: String? = null
    var product: String? = null
    var model: String? = null
    var quantity: String? = null
    var reason: String? = null
    var opened: String? = null
    var action: String? = null
    var comment: String? = null
    var histories: ArrayList<History>? = null
}
