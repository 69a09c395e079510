package lorvilia.opencart.mobikul

/** Ids of views that screens look up directly rather than through their binding. */
object ViewIds {
    /** The image/text search button beside the search field (search_dialog_activity.xml). */
    val mlSearch = R.id.ml_search
}
