/*
 * Builds the account tab in code rather than from a layout: a vertical list of buttons inside a
 * ScrollView. The set of buttons is chosen once, when the view is created, from whether
 * AppPreferences reports a signed-in customer. Each button runs a lambda that opens a screen
 * through ToolbarHelper.openActivity, starts the QR scanner, or starts sign-in for a result on the
 * hosting activity. Because the choice happens only in onCreateView, a change in sign-in state
 * appears only when the view is built again.
 */
package lorvilia.opencart.mobikul.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorvinix.qrcodescannerlibrary.AppReflection
import lorvilia.opencart.mobikul.AddrBookActivity
import lorvilia.opencart.mobikul.CreateAccountActivity
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MyDownloadsActivity
import lorvilia.opencart.mobikul.MyWishlistActivity
import lorvilia.opencart.mobikul.PointsAndTransactions
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.activity.MyOrders
import lorvilia.opencart.mobikul.api.ApiClient
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.utils.AppPreferences

/**
 * The account tab. A guest gets sign-in (request 1010, which MainActivity hands back to the bottom navigation)
 * and create-account; a signed-in customer gets the links to the account's screens and the QR code scanner that signs
 * the shop's website in.
 */
class AccountFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity()
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(32, 32, 32, 32)
        val heading = TextView(activity)
        // The heading is added first so it stays above every button; each branch below sets its
        // text.
        list.addView(heading)
        if (AppPreferences.isLoggedIn(activity)) {
            // Fills the greeting's placeholder with the stored customerName preference.
            heading.text = getString(R.string.home_account_hello, AppPreferences.getStringPreference(activity, "customerName"))
            addLink(list, R.string.home_my_account) { ToolbarHelper.openActivity(activity, DashBoard::class.java) }
            addLink(list, R.string.home_my_orders) { ToolbarHelper.openActivity(activity, MyOrders::class.java) }
            addLink(list, R.string.home_my_addresses) { ToolbarHelper.openActivity(activity, AddrBookActivity::class.java) }
            addLink(list, R.string.home_wishlist) { ToolbarHelper.openActivity(activity, MyWishlistActivity::class.java) }
            addLink(list, R.string.home_my_downloads) { ToolbarHelper.openActivity(activity, MyDownloadsActivity::class.java) }
            // The reward and transaction links open the same activity. The only difference between
            // them is the boolean extra, named Points or Transactions.
            addLink(list, R.string.home_reward_points) { ToolbarHelper.openActivity(activity, PointsAndTransactions::class.java) { putExtra("Points", true) } }
            addLink(list, R.string.your_transactions) { ToolbarHelper.openActivity(activity, PointsAndTransactions::class.java) { putExtra("Transactions", true) } }
            // The scanner is started with the API base URL from ApiClient.
            addLink(list, R.string.home_qr_login) { AppReflection().startScanner(activity, ApiClient.baseUrl()) }
        } else {
            heading.setText(R.string.home_account_guest)
            // Started on the activity rather than this fragment, so the result reaches the
            // activity's onActivityResult and not this fragment.
            addLink(list, R.string.home_sign_in) { activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 1010) }
            addLink(list, R.string.home_create_account) { ToolbarHelper.openActivity(activity, CreateAccountActivity::class.java) }
        }
        val scroll = ScrollView(activity)
        scroll.addView(list)
        return scroll
    }

    /**
     * Appends a button with the given string resource as its text. In a vertical LinearLayout the
     * default layout params make it full width, and the buttons appear in the order of the calls.
     */
    private fun addLink(list: LinearLayout, text: Int, onClick: () -> Unit) {
        val button = Button(requireContext())
        button.setText(text)
        button.setOnClickListener { onClick() }
        list.addView(button)
    }
}
