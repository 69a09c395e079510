package lorvilia.opencart.mobikul.model

/** A recently viewed product as listed on the search screen. */
data class RecentSearchModel(
    val productId: String,
    val name: String?,
    val image: String?,
    val price: String?,
    val special: String?,
    val isWishlisted: Boolean
)
