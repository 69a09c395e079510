package lorvilia.opencart.mobikul.roomdatabase

import androidx.room.Dao

/** Declared by AppDataBase; the wishlist itself lives on the server, so no screen queries this DAO. */
@Dao
interface WishlistDao
