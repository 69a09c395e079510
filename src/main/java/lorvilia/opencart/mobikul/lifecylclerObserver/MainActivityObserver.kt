/*
 * Drives the main screen from its lifecycle events and expects mContext to be a MainActivity. On
 * create it maps tab class names to bottom-navigation indexes and starts a remote version check
 * that can show an update dialog. It also opens a product screen when the launch URI carries a
 * product_id, and empties the wishlist preferences. On each resume it clears the Room database and
 * highlights the bottom tab of the top back-stack fragment, showing that fragment. It then marks
 * removed wishlist products in the bound home model. The name-to-index map sits in the companion
 * object, so onCreate must fill it before resume lookups can match.
 */
package lorvilia.opencart.mobikul.lifecylclerObserver

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cn.pedant.SweetAlert.SweetAlertDialog
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.NotificationActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.activity.SubCategoryV3Theme
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.databinding.ActivityMainBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.VersionCheckTask
import lorvilia.opencart.mobikul.utils.AppPreferences
import lorvilia.opencart.mobikul.roomdatabase.AppDatabase

class MainActivityObserver(val mContext: Context?, private val mMainActivityBinding: ActivityMainBinding?) : LifecycleObserver {

    /**
     * Both start at "1.0" and keep that value when the remote lookup or the package lookup fails.
     */
    private var latestVersion = "1.0"
    private var currentVersion = "1.0"

    companion object {
        /**
         * Shared by every instance; onCreate writes into it and the resume handler reads from it.
         */
        private val tabIndexByName = HashMap<String, Int>()

        /**
         * Returns the sign of the difference between two dotted version strings,
         * or -1 when both strings are equal.
         */
        fun compareVersions(str1: String, str2: String): Int {
            // Equal strings return -1, so they never count as newer.
            if (str1 == str2) {
                return -1
            }
            // dropLastWhile drops trailing empty parts, so "1.2." splits to ["1","2"].
            val vals1: Array<String> = str1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val vals2: Array<String> = str2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            var i = 0
            // Parts are matched as strings, so "01" and "1" stop the scan and are then compared as
            // the numbers 1 and 1, giving 0.
            while (i < vals1.size && i < vals2.size && vals1[i] == vals2[i]) {
                i++
            }

            // compare first non-equal ordinal number
            return if (i < vals1.size && i < vals2.size) {
                // Example: "1.2.10" vs "1.2.9" stops at index 2 and compares 10 with 9, giving 1;
                // a part that is not a number throws NumberFormatException.
                Integer.signum(vals1[i].toInt().compareTo(vals2[i].toInt()))
            } else {
                // One list is a prefix of the other, so the longer one wins: "1.2" vs "1.2.0"
                // gives -1.
                Integer.signum(vals1.size - vals2.size)
            }
        }
    }

    /**
     * Array order sets the tab indexes 0 to 3 used in onActivityResume. The last entry comes from
     * the application's homeFragmentClass. Building this fails unless mContext is a BaseActivity.
     */
    private val tabNames: Array<String?> = arrayOf(
        MainActivity::class.java.simpleName,
        SubCategoryV3Theme::class.java.simpleName,
        NotificationActivity::class.java.simpleName,
        ((mContext as BaseActivity).application as MobikulApplication).homeFragmentClass?.simpleName
    )

    private fun clearRoomDatabase() {
        mContext?.let {
            AppDatabase.clearDatabase(mContext)
        }
    }

    /**
     * The task's callback stores the fetched version and runs the comparison. If creating or
     * starting the task throws, latestVersion is reset to "1.0" and the comparison still runs.
     */
    private fun fetchLatestVersion() {
        try {
            mContext?.let {
                VersionCheckTask(object : VersionCheckTask.VersionCheckCallback {
                    override fun getVersionCode(version: String) {
                        latestVersion = version
                        showUpdateDialogIfNewer()
                    }
                }, mContext).execute()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            latestVersion = "1.0"
            showUpdateDialogIfNewer()
        }
    }

    @Suppress("DEPRECATION")
    private fun showUpdateDialogIfNewer() {
        try {
            val packageInfo = mContext?.packageManager?.getPackageInfo(mContext.packageName, 0)
            // Only NameNotFoundException is caught; in that case currentVersion keeps its previous
            // value.
            currentVersion = packageInfo?.versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val value = compareVersions(latestVersion, currentVersion)
        // Example: latest "2.0" against installed "1.9" gives 1 and shows the dialog; equal or
        // older versions give 0 or -1 and show nothing.
        if (value >= 1) {
            val sweetAlertDialog = SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
            sweetAlertDialog.setTitleText(mContext?.getString(R.string.warning))
            sweetAlertDialog.setContentText(mContext?.resources?.getString(R.string.new_version_available))
            sweetAlertDialog.setConfirmText(mContext?.resources?.getString(R.string.update))
            sweetAlertDialog.setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(dialog: SweetAlertDialog) {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    // Confirming opens the update URL from AppConstants with ACTION_VIEW, so
                    // whichever app handles that URI shows it.
                    browserIntent.data = Uri.parse(mContext?.let { AppConstants.PreferenceKeys.getAppUpdateUrl(it) })
                    mContext?.startActivity(browserIntent)
                }

            })
            sweetAlertDialog.show()
            // Called after show, this stops the back key and outside taps from dismissing the
            // dialog.
            sweetAlertDialog.setCancelable(false)
        }
    }

    private fun buildBrowserIntent() {
        val intent = Intent(AppConstants.PreferenceKeys.getBrowserAction())
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        val b = Bundle()
        b.putString("msg_from_browser", "Launched from Browser")
        intent.putExtras(b)
    }

    /**
     * Reads the launch URI's query parameters. Only a present product_id starts the product
     * activity, with the name passed along even when it is null. Any exception is caught and
     * printed, for example the UnsupportedOperationException that getQueryParameter throws on an
     * opaque URI.
     */
    private fun handleProductDeepLink(intent: Intent?) {
        if (intent?.data != null) {
            val data = intent.data
            var productId: String?
            var productName: String?

            try {
                productId = data?.getQueryParameter("product_id")
                if (productId != null) {
                    productName = data?.getQueryParameter("name")
                    (mContext as BaseActivity).startActivity(
                        Intent(
                            mContext,
                            ((mContext.application) as MobikulApplication).productActivityClass
                        ).putExtra(
                            "idOfProduct", productId
                        ).putExtra("nameOfProduct", productName)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        for (index in tabNames.indices) {
            // The !! requires every name, including the home fragment's, to be non-null; a
            // repeated name keeps the later index.
            tabIndexByName[tabNames[index]!!] = index
        }

        buildBrowserIntent()
        // The version is checked once for this activity, so one update dialog is shown at most.
        fetchLatestVersion()
        handleProductDeepLink((mContext as MainActivity).intent)
        // Empties the whole preference file named by getWishlistPreferenceName at activity
        // creation.
        mContext.getSharedPreferences(AppConstants.PreferenceKeys.getWishlistPreferenceName(), Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        val activity = (mContext as MainActivity)
        // Runs on every resume, so the database clearing repeats each time the activity returns.
        clearRoomDatabase()

        // With an empty back stack the home tab is highlighted. The isMainCreated flag is then
        // written to the "configureView" preferences.
        if (mMainActivityBinding != null) {
            val fragmentManager = mContext.supportFragmentManager
            if (fragmentManager.backStackEntryCount == 0) {
                mMainActivityBinding.bottomNav?.homeLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.accent_color))
                mMainActivityBinding.bottomNav?.homeIcon?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        mContext,
                        R.drawable.bottom_home_select
                    )
                )
            }
            mContext.getSharedPreferences("configureView", Context.MODE_PRIVATE).edit().putBoolean("isMainCreated", true).apply()
        }

        // A launch intent carrying the home key switches the view back to the refresh layout and
        // resets the bottom bar to its home state.
        if (mContext.intent.hasExtra(AppConstants.PreferenceKeys.getHomeIntentKey())) {
            mMainActivityBinding?.contentFrame?.visibility = View.GONE
            mMainActivityBinding?.refreshLayout?.visibility = View.VISIBLE
            mContext.setBottomHomeDefaultView()
            mContext.setHomeBottomView()
        }

        // The tag is the simple class name of the fragment found under the top back-stack entry's
        // name; with an empty stack it is MainActivity's name, index 0.
        val activeFragmentTag: String? = when {
            mContext.supportFragmentManager.backStackEntryCount >= 1 -> {
                mContext.supportFragmentManager
                    .findFragmentByTag(
                        mContext.supportFragmentManager
                            .getBackStackEntryAt(mContext.supportFragmentManager.backStackEntryCount - 1)
                            .name
                    )?.javaClass?.simpleName
            }
            else -> {
                tabNames[0]
            }
        }

        // The !! requires a fragment to exist under that entry's name; a name missing from the map
        // gives a null index and no tab changes.
        val tabIndex = tabIndexByName[activeFragmentTag!!]

        // Index 0 only recolors home. Indexes 1 to 3 also show the fragment stored under that
        // tab's name. Example: a top fragment of SubCategoryV3Theme gives index 1, highlighting
        // the category tab and showing its fragment.
        if (tabIndex != null && tabIndex == 0) {
            mMainActivityBinding?.bottomNav?.homeLabel?.setTextColor(ContextCompat.getColor(mContext, R.color.accent_color))
            mMainActivityBinding?.bottomNav!!.homeIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    mContext,
                    R.drawable.bottom_home_select
                )
            )
        } else if (tabIndex != null && tabIndex == 1) {
            mMainActivityBinding?.bottomNav!!.categoryIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    mContext,
                    R.drawable.bottom_category_select
                )
            )
            setBottomNavLayout(tabNames[1]!!)
            mMainActivityBinding.bottomNav.categoryLabel.setTextColor(ContextCompat.getColor(mContext, R.color.accent_color))
        } else if (tabIndex != null && tabIndex == 2) {
            mMainActivityBinding?.bottomNav!!.notificationIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    mContext,
                    R.drawable.bottom_notification_select
                )
            )
            setBottomNavLayout(tabNames[2]!!)
            mMainActivityBinding.bottomNav.notificationLabel.setTextColor(ContextCompat.getColor(mContext, R.color.accent_color))
        } else if (tabIndex != null && tabIndex == 3) {
            mMainActivityBinding?.bottomNav!!.accountIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    mContext,
                    R.drawable.bottom_user_select
                )
            )
            setBottomNavLayout(tabNames[3]!!)
            mMainActivityBinding.bottomNav.accountLabel.setTextColor(ContextCompat.getColor(mContext, R.color.accent_color))
        }
        // Every product in every home module whose productId matches a removed id gets
        // wishlist_status false. Afterwards the wishlist preference file is emptied.
        if (AppPreferences.PrefsHelper.isWishlistUpdated(mContext) && AppPreferences.PrefsHelper.getRemovedWishlistIds(mContext) != null) {
            if (AppPreferences.PrefsHelper.getRemovedWishlistIds(mContext)?.isNotEmpty()!!) {
                val removedIds: ArrayList<String>? = AppPreferences.PrefsHelper.getRemovedWishlistIds(mContext)
                removedIds?.forEach { removedId ->
                    mMainActivityBinding?.homeModel?.modules?.forEach { sectionsItem ->
                        sectionsItem.productList?.filter {
                            it.productId == removedId
                        }?.forEach {
                            it.wishlist_status = false
                        }
                    }
                }
                // Reassigning the same model to the binding makes data binding re-evaluate its
                // views with the changed statuses.
                mMainActivityBinding?.setHomeModel(mMainActivityBinding.getHomeModel())
                mContext.getSharedPreferences(AppConstants.PreferenceKeys.getWishlistPreferenceName(), Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
            }
        }
    }

    /**
     * Swaps the refresh layout for the content frame. It then replaces the frame's contents with
     * the fragment already registered under the given tag, keeping that tag. If no fragment has
     * the tag, only the visibility changes. commit() schedules the transaction rather than running
     * it at once.
     */
    fun setBottomNavLayout(fragment: String) {
        (mContext as MainActivity).apply {
            mMainActivityBinding?.refreshLayout?.visibility = View.GONE
            mMainActivityBinding?.contentFrame?.visibility = View.VISIBLE
            supportFragmentManager.findFragmentByTag(fragment).let { fragment1 ->
                if (fragment1 != null) {
                    supportFragmentManager.beginTransaction().apply {
                        replace(mMainActivityBinding!!.contentFrame.id, fragment1, fragment)
                        commit()
                    }
                }
            }
        }
    }
}
