/*
 * Keeps the string names the app shares: the customer preferences file and its keys, intent
 * extras, the home data broadcast action and the home section keys. Several accessors return the
 * same constant, so changing a constant changes every accessor built on it. Neither the class nor
 * its nested PreferenceKeys can be instantiated; everything is static.
 */
package lorvilia.opencart.mobikul.helper;

import android.content.Context;
import lorvilia.opencart.mobikul.R;

/**
 * Names shared across the app: preference files and keys, intent extras and the home data broadcast.
 * One name per value: every alias below returns the same constant.
 */
public final class AppConstants {
    /** The customer preferences file. */
    public static final String PREFERENCE_NAME = "customerData";
    /**
     * Key of the session token, also returned by getPreferenceKey.
     */
    public static final String tokenKey = "token";
    public static final String customerIdKey = "customerId";
    public static final String languageKey = "language";
    /**
     * Keys in the server's snake_case form; returnIdKey carries a new return's id from the return
     * form to ReturnInfo.
     */
    public static final String orderIdKey = "order_id";
    public static final String productIdKey = "product_id";
    public static final String returnIdKey = "return_id";
    /**
     * Returned by both getHomepageBroadcastAction and PreferenceKeys.homeDataAction.
     */
    public static final String HOME_DATA_ACTION = "lorvilia.opencart.mobikul.HOME_DATA";

    /**
     * Private, since only the static members are meant to be used.
     */
    private AppConstants() {
    }

    public static String getPreferenceName() {
        return PREFERENCE_NAME;
    }

    /**
     * Same value as getPreferenceName.
     */
    public static String getPrefsName() {
        return PREFERENCE_NAME;
    }

    /** The key of the session token in the customer preferences. */
    public static String getPreferenceKey() {
        return tokenKey;
    }

    public static String getCustomerIdKey() {
        return customerIdKey;
    }

    public static String getHomepageBroadcastAction() {
        return HOME_DATA_ACTION;
    }

    /**
     * The first three accessors repeat the outer constants; the rest return literals, and a new
     * key means a new method.
     */
    public static final class PreferenceKeys {
        private PreferenceKeys() {
        }

        public static String sharedPreferenceName() {
            return PREFERENCE_NAME;
        }

        public static String customerPreferencesName() {
            return PREFERENCE_NAME;
        }

        public static String homeDataAction() {
            return HOME_DATA_ACTION;
        }

        public static String cartItemsKey() {
            return "cartItems";
        }

        public static String partnerKey() {
            return "partner";
        }

        public static String bannerKey() {
            return "banner";
        }

        public static String categoryKey() {
            return "category";
        }

        /**
         * The popular, best, featured and latest keys equal the module names
         * HomeDataModel.getModules gives its product sections.
         */
        public static String popularKey() {
            return "popular";
        }

        public static String bestKey() {
            return "best";
        }

        public static String featuredKey() {
            return "featured";
        }

        public static String latestKey() {
            return "latest";
        }

        public static String carouselKey() {
            return "carousel";
        }

        public static String offersKey() {
            return "offers";
        }

        public static String brandsKey() {
            return "brands";
        }

        /** Where the new-version dialog sends the customer: a setting (string resource app_update_url). */
        public static String getAppUpdateUrl(Context context) {
            // Read from resources on every call, so it needs a Context and follows the current
            // resource configuration.
            return context.getString(R.string.app_update_url);
        }

        public static String getBrowserAction() {
            // The same value as Intent.ACTION_VIEW.
            return "android.intent.action.VIEW";
        }

        /** Extra that asks MainActivity to show its home view. */
        public static String getHomeIntentKey() {
            return "showHome";
        }

        /** Preferences file of the wishlist changes made outside the home screen. */
        public static String getWishlistPreferenceName() {
            return "wishlistData";
        }
    }
}
