/*
 * Maps the reviews answer; each CustomerReview keeps its rating as text, so any numeric use has to
 * parse it.
 */
package lorvilia.opencart.mobikul.model.dashboardreview

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The reviews the signed-in customer wrote (api/getCustomerReviews). */
class CustomerReviews : BaseModel() {
    var reviewData: List<CustomerReview>? = null
}

class CustomerReview {
    var productName: String? = null
    var rating: String? = null
    var text: String? = null
    var dateAdded: String? = null
}
