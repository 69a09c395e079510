/*
 * Hosts the account dashboard: a collapsing app bar and toolbar above three tabs for addresses,
 * orders and reviews. onCreate binds the layout, hides the keyboard and watches the app bar offset
 * to toggle menu items. It builds the tabs only when checkConn reports a usable network, and
 * otherwise calls showDialog. Any successful result from an activity started from here restarts
 * the dashboard with its original intent, so the tabs are rebuilt.
 */
package lorvilia.opencart.mobikul.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.databinding.DashBoardBinding
import lorvilia.opencart.mobikul.fragment.AddressFragment
import lorvilia.opencart.mobikul.fragment.OrdersFragment
import lorvilia.opencart.mobikul.fragment.ReviewsFragment

class DashBoard : BaseActivity() {
    private var titleView: TextView? = null
    private var binding: DashBoardBinding? = null

    /**
     * The fragments and titles are added in the same order (address, orders, reviews), because the
     * adapter pairs them by index.
     */
    private fun setupTabs() {
        val fragmentsArrayList = ArrayList<Fragment>()
        val tabLayout = binding!!.dashboardTablayout
        val viewPager = binding!!.dashboardPager
        val addressFragment = AddressFragment()
        val ordersFragment = OrdersFragment()
        val reviews = ReviewsFragment()
        fragmentsArrayList.add(addressFragment)
        fragmentsArrayList.add(ordersFragment)
        fragmentsArrayList.add(reviews)
        val tabsTitles = arrayOf(resources.getString(R.string.myaddress), resources.getString(R.string.myorders), resources.getString(R.string.myreviews))
        // FragmentTabsAdapter reports a fixed count of 3, which matches the three fragments and
        // titles built above.
        viewPager.adapter = FragmentTabsAdapter(supportFragmentManager, fragmentsArrayList, tabsTitles)
        // setupWithViewPager creates one tab per page and labels it from getPageTitle.
        tabLayout?.setupWithViewPager(viewPager)
        // Unselected tabs use the light gray and the selected tab uses white.
        tabLayout?.setTabTextColors(ContextCompat.getColor(this, R.color.light_gray_color1), Color.parseColor("#FFFFFF"))

        // The keyboard is hidden only if some view currently has focus.
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Returns true only when there is an active network that is both connected and available; a
     * missing network counts as offline.
     */
    fun checkConn(): Boolean {
        val conMgr = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = conMgr.activeNetworkInfo
        if (netInfo == null) {
            return false
        } else if (!netInfo.isConnected) {
            return false
        } else if (!netInfo.isAvailable) {
            return false
        }
        return true
    }

    /**
     * Any RESULT_OK restarts this activity with the same intent, whatever the request code, so the
     * tabs and their data are built afresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val intent = this.intent
            finish()
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // The enter animation is nothing and the exit animation is a fade-out.
        this.overridePendingTransition(R.anim.nothing, R.anim.fadeout)
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dash_board_new)
        hideSoftKeyboard(binding!!.root)
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard from showing when the window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val mToolbar:Toolbar = binding!!.toolbar
        val appbar:AppBarLayout = binding!!.appbar
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener{

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset is 0 when the bar is fully expanded and falls toward negative
                // values as it collapses, so -216 splits the two states. Both branches set the
                // same colour, and only the expanded branch returns early while the menu is still
                // null.
                if(verticalOffset > -216){
                    mToolbar.setBackgroundColor(ContextCompat.getColor(this@DashBoard, R.color.light_gray_color1))
                    if(menu == null)
                        return
                } else {
                    mToolbar.setBackgroundColor(ContextCompat.getColor(this@DashBoard, R.color.light_gray_color1))
                }
                // Once the menu exists, every offset change hides the bell and shows the cart.
                menu!!.findItem(R.id.action_bell).isVisible = false
                menu!!.findItem(R.id.action_cart).isVisible = true
            }

        })

        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        titleView = binding!!.toolbar.findViewById<View>(R.id.title) as TextView
        titleView!!.text = getString(R.string.dashboard_action_title)
        titleView!!.setTextColor(ContextCompat.getColor(this, R.color.gray))

        // Without a connection no adapter is set, so the pager stays empty until the activity is
        // recreated.
        if (!checkConn()) {
            showDialog(this)
        } else {
            setupTabs()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The bell is hidden again each time the menu is prepared, whatever the offset listener
        // did.
        menu.findItem(R.id.action_bell).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Pager adapter that pairs the fragment and title at each position.
     */
    private inner class FragmentTabsAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>, private val titles: Array<String>) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            // The count is fixed, so both the fragment list and the title array need at least
            // three entries or getItem and getPageTitle go out of bounds.
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
