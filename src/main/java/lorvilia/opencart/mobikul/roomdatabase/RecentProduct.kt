/*
 * Stores one row per productId, so saving a product again replaces its row rather than adding a
 * second.
 */
package lorvilia.opencart.mobikul.roomdatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A product the customer viewed (table recentViewed); domiantColor is the column that MIGRATION_10_11 adds. */
@Entity(tableName = "recentViewed")
class RecentProduct {
    @PrimaryKey
    var productId: String = ""
    var name: String? = null
    var image: String? = null
    var price: String? = null
    var special: String? = null
    var isWishlisted: Boolean = false
    var domiantColor: String? = null
}
