/*
 * Maps the return form data and the answer to a submit. returnReasons lists the reasons a return
 * can give. ReturnOrderSubmitHandler sends the request's orderId, and ReturnSubmitResponse's
 * returnId is what it passes on to ReturnInfo.
 */
package lorvilia.opencart.mobikul.model.returnorderrequestmodel

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The return form's data for an order's product (api/returnDataRequest), with the return reasons. */
class ReturnOrderRequest : BaseModel() {
    var orderId: String? = null
    var dateOrdered: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var email: String? = null
    var telephone: String? = null
    var product: String? = null
    var model: String? = null
    var quantity: String? = null
    var returnReasons: List<ReturnReason>? = null
}

class ReturnReason {
    var returnReasonId: String? = null
    var name: String? = null
}

/** The answer to a sent return request (api/returnOrderSubmit): the new return's id. */
class ReturnSubmitResponse : BaseModel() {
    var returnId: String? = null
}
