package lorvilia.opencart.mobikul

/** One section of the search screen's list (categories, recent searches, recent views, browse products). */
data class SearchSection(val title: String)
