package lorvilia.opencart.mobikul.dao

import androidx.room.Dao

/** Declared by AppDataBase; the cart itself lives on the server, so no screen queries this DAO. */
@Dao
interface CartDao
