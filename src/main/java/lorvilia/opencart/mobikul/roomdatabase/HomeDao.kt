/*
 * Writes and lists the SearchKeyword table.
 */
package lorvilia.opencart.mobikul.roomdatabase

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** The search keywords entered from the home screen's search, newest first. */
@Dao
interface HomeDao {
    /**
     * REPLACE deletes the row whose word clashes and inserts the new one, so searching "shoes"
     * again gives it the highest id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchKeyword(keyword: SearchKeyword)

    @Query("SELECT * FROM SearchKeyword ORDER BY id DESC")
    fun getSearchKeywords(): List<SearchKeyword>
}
