package lorvilia.opencart.mobikul.data

/** A row of the categories tab: the category (path is its id), its place in the list and whether it has children. */
data class CategoryItem(
    val image: String?,
    val name: String,
    val path: String?,
    val position: Int,
    val dominantColorIcon: String?,
    val childStatus: Boolean
)
