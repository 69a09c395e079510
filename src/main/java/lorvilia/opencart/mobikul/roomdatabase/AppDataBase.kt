/*
 * Room database with two entity tables (RecentProduct and SearchKeyword) at schema version 11,
 * from which four DAOs are obtained. The companion object builds a single instance on the first
 * getDatabase call and returns that same instance on every later call. A hand-written migration
 * carries version 10 databases forward; any other upgrade path wipes and recreates the data.
 */
package lorvilia.opencart.mobikul.roomdatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import lorvilia.opencart.mobikul.dao.CartDao

@Database(entities = [RecentProduct::class, SearchKeyword::class], version = 11, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {

    abstract fun getHomeDao(): HomeDao

    abstract fun getWishlistDao(): WishlistDao

    abstract fun getRecentViewedDao(): RecentViewedDao

    abstract fun getCartDao(): CartDao



    companion object {

        @Volatile
        private var INSTANCE: AppDataBase? = null

        fun getDatabase(mContext: Context): AppDataBase {
            if (INSTANCE == null) {
                synchronized(AppDataBase::class) {
                    if (INSTANCE == null) {
                        val build = Room.databaseBuilder(mContext.applicationContext, AppDataBase::class.java, "roomDataBase")
                        // Room otherwise throws when a query runs on the main thread.
                        build.allowMainThreadQueries()
                        build.addMigrations(MIGRATION_10_11)
                        // Upgrades with no registered migration drop and recreate the tables,
                        // losing stored rows. Going from 10 to 11 uses MIGRATION_10_11, so that
                        // data is kept.
                        build.fallbackToDestructiveMigration()
                        INSTANCE = build.build()
                    }
                }
            }
            return INSTANCE!!
        }

        // Adds the colour column to the recent viewed table
        @JvmField
        val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get NULL in the new nullable TEXT column.
                database.execSQL("ALTER TABLE recentViewed ADD domiantColor TEXT")
            }
        }

    }
}
