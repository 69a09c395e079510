package lorvilia.opencart.mobikul.data

/** A home page category as listed on the search screen. */
data class SearchCategory(
    val name: String,
    val path: String?,
    val image: String?,
    val icon: String?,
    val dominantColor: String?,
    val childStatus: Boolean
)
