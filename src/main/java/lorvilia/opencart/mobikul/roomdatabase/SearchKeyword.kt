/*
 * The unique index on word is what lets HomeDao's REPLACE insert find and replace an earlier copy.
 */
package lorvilia.opencart.mobikul.roomdatabase

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A submitted search text; a word is kept once (a repeat replaces it as the newest). */
@Entity(indices = [Index(value = ["word"], unique = true)])
class SearchKeyword {
    /**
     * Left at 0 so Room generates a new id on each insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var word: String? = null
}
