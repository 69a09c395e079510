/*
 * Passes each call straight to a DAO from AppDataBase.getDatabase, so every read and write runs on
 * the calling thread and returns only when Room has finished. Keywords go through HomeDao, viewed
 * products through RecentViewedDao.
 */
package lorvilia.opencart.mobikul.roomdatabase

import android.content.Context

/** The screens' access to the Room database (AppDataBase): recent searches, recently viewed products. */
object AppDatabase {
    fun insertSearchKeyword(context: Context, keyword: SearchKeyword) {
        AppDataBase.getDatabase(context).getHomeDao().insertSearchKeyword(keyword)
    }

    fun getSearchKeywords(context: Context): List<SearchKeyword> =
        AppDataBase.getDatabase(context).getHomeDao().getSearchKeywords()

    fun insertRecentProduct(context: Context, product: RecentProduct) {
        AppDataBase.getDatabase(context).getRecentViewedDao().insertRecentProduct(product)
    }

    fun getRecentProducts(context: Context): List<RecentProduct> =
        AppDataBase.getDatabase(context).getRecentViewedDao().getRecentProducts()

    /** Empties every table (on sign-out). */
    fun clearDatabase(context: Context) {
        // The tables stay; only their rows are deleted.
        AppDataBase.getDatabase(context).clearAllTables()
    }
}
