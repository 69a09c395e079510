/*
 * Keeps server JSON answers in one SQLite table keyed by call name and argument text. saveData
 * writes or replaces a row, and query reads it back through a Cursor that the caller must close.
 */
package lorvilia.opencart.mobikul.database.cache

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The cached copy of server answers: one JSON text per call name and arguments (the home page under "getHomepage").
 */
class HomepageCacheDatabase(context: Context) : SQLiteOpenHelper(context, "homepageCache.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE cache (name TEXT NOT NULL, args TEXT NOT NULL, data TEXT, PRIMARY KEY (name, args))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A schema change discards every cached answer, and the table fills again only as saveData
        // is called.
        db.execSQL("DROP TABLE IF EXISTS cache")
        onCreate(db)
    }

    /** The cached JSON (column 0) for the call and arguments; no rows when nothing is cached. */
    fun query(name: String, args: String?): Cursor =
        readableDatabase.rawQuery("SELECT data FROM cache WHERE name = ? AND args = ?", arrayOf(name, args ?: ""))

    /** Stores the JSON for the call and arguments, replacing an older copy. */
    fun saveData(name: String, json: String, args: String?) {
        val values = ContentValues()
        values.put("name", name)
        // Null args become the empty text in both query and saveData, since the args column is NOT
        // NULL and part of the key; null and empty args therefore share one row.
        values.put("args", args ?: "")
        values.put("data", json)
        writableDatabase.insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
