/*
 * Writes and lists the recentViewed rows.
 */
package lorvilia.opencart.mobikul.roomdatabase

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** Recently viewed products, newest first; viewing a product again moves it to the top. */
@Dao
interface RecentViewedDao {
    /**
     * REPLACE deletes the row with the same productId and inserts it anew, giving it a higher
     * rowid, which the query below sorts by.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecentProduct(product: RecentProduct)

    @Query("SELECT * FROM recentViewed ORDER BY rowid DESC")
    fun getRecentProducts(): List<RecentProduct>
}
