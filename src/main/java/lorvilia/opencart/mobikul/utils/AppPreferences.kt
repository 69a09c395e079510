/*
 * Reads and writes the app's SharedPreferences: most values in the customer file, removed wishlist
 * ids in a second file. Every write uses apply(), so the value is visible to readers at once and
 * saved to disk in the background. Missing values read as defaults that differ by function: ""
 * from getStringPreference, "0" from getFromPreferences, false from the Boolean readers.
 * PrefsHelper passes through to the outer functions and shares their keys, so a value written by
 * either path is read by the other.
 */
package lorvilia.opencart.mobikul.utils

import android.content.Context
import android.content.SharedPreferences
import lorvilia.opencart.mobikul.helper.AppConstants

/**
 * The app's stored values. Customer values live in the customer preferences file (AppConstants.PREFERENCE_NAME);
 * PrefsHelper holds the flags that the screens share.
 */
object AppPreferences {
    /**
     * Key names inside the customer file; saveLogin writes the first two and the readers below use
     * the same names.
     */
    private const val CUSTOMER_KEY = "customerKey"
    private const val LOGGED_IN_KEY = "isLoggedIn"
    private const val HOME_DATA_UPDATE_KEY = "homeDataUpdateRequired"

    /**
     * Android keeps one SharedPreferences per file name, so each call reaches the same shared
     * instance.
     */
    fun customerPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(AppConstants.PREFERENCE_NAME, Context.MODE_PRIVATE)

    /** Stores the session token under tokenKey; the customer id under customerIdKey stays as it is. */
    fun saveCredentials(context: Context, tokenKey: String, customerIdKey: String, token: String) {
        customerPrefs(context).edit().putString(tokenKey, token).apply()
    }

    fun saveString(context: Context, preferenceName: String, key: String, value: String) {
        // Writes to the named file, which need not be the customer file.
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    /**
     * Absent keys read as ""; the elvis also covers a stored null.
     */
    fun getStringPreference(context: Context, key: String): String = customerPrefs(context).getString(key, "") ?: ""

    fun setToken(context: Context, token: String) = saveString(context, AppConstants.PREFERENCE_NAME, AppConstants.tokenKey, token)

    /**
     * defaultValue comes back when no token is stored.
     */
    fun getToken(context: Context, defaultValue: String): String =
        customerPrefs(context).getString(AppConstants.tokenKey, defaultValue) ?: defaultValue

    fun setLanguage(context: Context, language: String) = saveString(context, AppConstants.PREFERENCE_NAME, AppConstants.languageKey, language)

    fun getLanguage(context: Context): String = getStringPreference(context, AppConstants.languageKey)

    fun setCustomerId(context: Context, customerId: String) =
        saveString(context, AppConstants.PREFERENCE_NAME, AppConstants.customerIdKey, customerId)

    /** The key the server handed out at sign-in; a new session asked for with it keeps the customer signed in. */
    fun getCustomerKey(context: Context): String = getStringPreference(context, CUSTOMER_KEY)

    /** Stores a customer's sign-in: the session token, the customer and the logged-in flag. */
    fun saveLogin(context: Context, token: String, customerId: String, customerKey: String, name: String, email: String) {
        // One editor and one apply, so all six values appear together and a reader never sees the
        // flag without the token.
        customerPrefs(context).edit()
            .putString(AppConstants.tokenKey, token)
            .putString(AppConstants.customerIdKey, customerId)
            .putString(CUSTOMER_KEY, customerKey)
            .putString("customerName", name)
            .putString("customerEmail", email)
            .putBoolean(LOGGED_IN_KEY, true)
            .apply()
    }

    fun isLoggedIn(context: Context): Boolean = customerPrefs(context).getBoolean(LOGGED_IN_KEY, false)

    /** Written when the home data service has cached a new home page; read by PrefsHelper.isDataUpdateRequired. */
    fun setHomeDataCached(context: Context, cached: Boolean) = PrefsHelper.setDataUpdateRequired(context, cached)

    object PrefsHelper {
        fun isLoggedIn(context: Context): Boolean = AppPreferences.isLoggedIn(context)

        fun saveToPreferences(context: Context, preferenceName: String, key: String, value: String?) =
            saveString(context, preferenceName, key, value ?: "")

        // Absent keys read as "0": a cart count never set reads "0", but setCartCount(null) stores
        // "" and "" is then read.
        fun getFromPreferences(context: Context, key: String): String = customerPrefs(context).getString(key, "0") ?: "0"

        fun setCartCount(context: Context, count: String?) =
            saveToPreferences(context, AppConstants.PREFERENCE_NAME, AppConstants.PreferenceKeys.cartItemsKey(), count)

        fun isDataUpdateRequired(context: Context): Boolean = customerPrefs(context).getBoolean(HOME_DATA_UPDATE_KEY, false)

        fun setDataUpdateRequired(context: Context, required: Boolean) =
            customerPrefs(context).edit().putBoolean(HOME_DATA_UPDATE_KEY, required).apply()

        // A null status is stored as false.
        fun setGuestStatus(context: Context, guestStatus: Boolean?) =
            customerPrefs(context).edit().putBoolean("guestStatus", guestStatus ?: false).apply()

        fun setGdprEnabled(context: Context, enabled: Boolean) = customerPrefs(context).edit().putBoolean("gdprEnabled", enabled).apply()

        // Stored as text, unlike the Boolean GDPR flag above it.
        fun setGdprStatus(context: Context, status: String) = saveToPreferences(context, AppConstants.PREFERENCE_NAME, "gdprStatus", status)

        fun setHyperlocalStatus(context: Context, status: Int) = customerPrefs(context).edit().putInt("hyperlocalStatus", status).apply()

        fun setReviewFlag(context: Context, flag: Boolean) = customerPrefs(context).edit().putBoolean("reviewFlag", flag).apply()

        fun shouldRequestReview(context: Context): Boolean = customerPrefs(context).getBoolean("reviewFlag", false)

        fun setWishlistLoaded(context: Context, loaded: Boolean) = customerPrefs(context).edit().putBoolean("wishlistLoaded", loaded).apply()

        // A separate file from the customer preferences, named by AppConstants.PreferenceKeys.
        private fun wishlistPrefs(context: Context) =
            context.getSharedPreferences(AppConstants.PreferenceKeys.getWishlistPreferenceName(), Context.MODE_PRIVATE)

        /** Records a product taken off the wishlist, so that the home screen clears its wishlist mark. */
        fun addRemovedWishlistId(context: Context, productId: String) {
            // Appends without checking for duplicates: with "12,40" stored, adding "7" gives
            // "12,40,7" and adding "12" gives "12,40,12".
            val ids = (getRemovedWishlistIds(context) ?: ArrayList()).apply { add(productId) }
            // The updated flag is set on every add, in the same apply as the id list.
            wishlistPrefs(context).edit().putString("removedIds", ids.joinToString(",")).putBoolean("updated", true).apply()
        }

        fun isWishlistUpdated(context: Context): Boolean = wishlistPrefs(context).getBoolean("updated", false)

        // Gives null when nothing was written; an empty stored string splits into one empty item,
        // which the filter drops, giving an empty list.
        fun getRemovedWishlistIds(context: Context): ArrayList<String>? =
            wishlistPrefs(context).getString("removedIds", null)?.split(",")?.filter { it.isNotEmpty() }?.let { ArrayList(it) }
    }
}
