/*
 * Maps the wishlist answer. Each WishlistDatum keeps its prices as text, with formattedSpecial
 * next to the raw special. hasOption and isAr are nullable Booleans, so a value the answer leaves
 * out is null rather than false.
 */
package lorvilia.opencart.mobikul.model.getwishlist

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The signed-in customer's wishlist (api/getWishlist); wishlistData is absent when the wishlist is empty. */
class GetWishlist : BaseModel() {
    var wishlistData: List<WishlistDatum>? = null
}

class WishlistDatum {
    var productId: String? = null
    var name: String? = null
    var thumb: String? = null
    var price: String? = null
    var formattedSpecial: String? = null
    var special: String? = null
    var stock: String? = null
    var hasOption: Boolean? = null
    var dominantColor: String? = null
    var isAr: Boolean? = null
    var model: String? = null
}
