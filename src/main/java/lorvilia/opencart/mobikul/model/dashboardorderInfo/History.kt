/*
 * A history row of nullable text; ReturnInfo's histories list holds these.
 */
package lorvilia.opencart.mobikul.model.dashboardorderInfo

/** One history entry: its date, status and comment. */
class History {
    var dateAdded: String? = null
    var status: String? = null
    var comment: String? = null
}
