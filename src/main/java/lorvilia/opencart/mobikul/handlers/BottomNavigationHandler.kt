/*
 * Drives MainActivity's bottom bar. Home clears the fragment back stack and shows the refresh
 * layout again. The other tabs go through showTab, which marks the chosen icon and label, hides
 * the refresh layout, clears the back stack and puts a new fragment in the content frame. The
 * account tab's fragment class comes from the application's homeFragmentClass and is instantiated
 * by reflection on every click.
 */
package lorvilia.opencart.mobikul.handlers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.NotificationActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.activity.SubCategoryV3Theme
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.helper.ToolbarHelper

/**
 * The home screen's bottom tabs: home shows the home sections; categories, notifications and account show their
 * fragment in the content frame, as the one back-stack entry, named and tagged by the fragment's class name.
 */
class BottomNavigationHandler(
    private val mActivity: MainActivity,
    private val mHomeIcon: ImageView,
    private val mCategoryIcon: ImageView,
    private val mNotificationIcon: ImageView,
    private val mAccountIcon: ImageView
) {
    fun onClickHome(view: View?) {
        // A null name with the inclusive flag pops every entry before the home views are shown.
        mActivity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        mActivity.mBinding?.contentFrame?.visibility = View.GONE
        mActivity.mBinding?.refreshLayout?.visibility = View.VISIBLE
        mActivity.setBottomHomeDefaultView()
        mActivity.setHomeBottomView()
    }

    fun onClickCategory(view: View?) {
        showTab(SubCategoryV3Theme(), mCategoryIcon, R.drawable.bottom_category_select, mActivity.mBinding?.bottomNav?.categoryLabel)
    }

    fun onClickNotification(view: View?) {
        showTab(NotificationActivity(), mNotificationIcon, R.drawable.bottom_notification_select, mActivity.mBinding?.bottomNav?.notificationLabel)
    }

    fun onClickAccount(view: View?) {
        // newInstance needs a public no-argument constructor; every click creates a new fragment.
        val fragment = (mActivity.application as MobikulApplication).homeFragmentClass.newInstance() as Fragment
        showTab(fragment, mAccountIcon, R.drawable.bottom_user_select, mActivity.mBinding?.bottomNav?.accountLabel)
    }

    /** Back from the sign-in that the account tab started: the account tab is shown again for the new state. */
    fun onActivityResultReceived() {
        // Passes null as the view, which onClickAccount never reads. The tab is rebuilt with a new
        // fragment.
        onClickAccount(null)
    }

    private fun showTab(fragment: Fragment, icon: ImageView, selectedIcon: Int, label: TextView?) {
        // Runs first, so the chosen icon and label set below are not overwritten.
        mActivity.setBottomHomeDefaultView()
        icon.setImageResource(selectedIcon)
        label?.setTextColor(ContextCompat.getColor(mActivity, R.color.accent_color))
        mActivity.mBinding?.refreshLayout?.visibility = View.GONE
        mActivity.mBinding?.contentFrame?.visibility = View.VISIBLE
        // Clearing first makes the new tab fragment the only back-stack entry, whichever tab was
        // open before.
        mActivity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // mBinding must be set at this point, or the !! throws.
        ToolbarHelper.setFragment(mActivity, mActivity.mBinding!!.contentFrame.id, fragment, fragment.javaClass.simpleName)
    }
}
