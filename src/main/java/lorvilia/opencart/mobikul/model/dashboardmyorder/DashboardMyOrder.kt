/*
 * Maps the orders answer: a list of OrderDatum rows plus the BaseModel fields. Every row value is
 * text as the server sends it, total and dateAdded included, and any of them may be null.
 */
package lorvilia.opencart.mobikul.model.dashboardmyorder

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** One page of the signed-in customer's orders (api/dashboardMyOrder); orderTotals counts all orders. */
class DashboardMyOrder : BaseModel() {
    var orderData: List<OrderDatum>? = null
    var orderTotals: String? = null
}

class OrderDatum {
    var orderId: String? = null
    var name: String? = null
    var status: String? = null
    var dateAdded: String? = null
    var products: String? = null
    var total: String? = null
}
