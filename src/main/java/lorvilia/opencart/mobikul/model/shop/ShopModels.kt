/*
 * Holds the replies of ApiInteface's shop and checkout calls as plain mutable fields. CartLine is
 * shared by CartDetails and ReviewOrder, and CheckoutMethod serves both the method lists and
 * ReviewOrder's totals, where code goes unused. Prices and totals stay the server's formatted
 * text, and every nullable field is null until the reply sets it.
 */
package lorvilia.opencart.mobikul.model.shop

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** A product page (api/productDetail); hasDateTimeOption asks for a delivery date and time. */
class ProductDetail : BaseModel() {
    var productId: String? = null
    var name: String? = null
    var price: String? = null
    var description: String? = null
    var hasDateTimeOption: Boolean = false
}

/** One cart line: the product, its option text, quantity, unit price and line total. */
class CartLine {
    var productId: String? = null
    var name: String? = null
    var option: String? = null
    var quantity: Int = 0
    var price: String? = null
    var total: String? = null
}

/** The cart (api/cartDetails), or, after api/addToCart, its item count alone. */
class CartDetails : BaseModel() {
    var products: List<CartLine>? = null
    var total: String? = null
    /**
     * Defaults to 0, so a reply without a count reads as 0 items.
     */
    var cartCount: Int = 0
}

/** A checkout choice (shipping or payment method: code, title, cost text) or an order total (title, text). */
class CheckoutMethod {
    var code: String? = null
    var title: String? = null
    var text: String? = null
}

/** The methods to choose from (api/shippingMethods, api/paymentMethods). */
class CheckoutMethods : BaseModel() {
    var methods: List<CheckoutMethod>? = null
}

/** The order about to be placed (api/reviewOrder): its lines and totals. */
class ReviewOrder : BaseModel() {
    var products: List<CartLine>? = null
    var totals: List<CheckoutMethod>? = null
}

/** A placed order (api/placeOrder): its id and the heading and message (BaseModel's) that OrderPlaceActivity shows. */
class PlaceOrder : BaseModel() {
    var orderId: Int = 0
    var heading: String? = null
}
