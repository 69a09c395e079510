/*
 * Shows the store's home screen. It builds the data-bound layout, toolbar, side drawer and bottom
 * navigation, then fills a recycler with home sections taken from one home model held in the
 * companion object. That model arrives from four sources: the launching intent's "data" extra, a
 * local broadcast received while the activity is started, a cached database row when preferences
 * flag an update, and Retrofit home-page calls answered by mCallback. Each source stores the model
 * through setHomeData and rebinds it. Only the network response rebuilds the section list through
 * setMainPageData.
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.adapter.HomeAdapter
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.database.cache.HomepageCacheDatabase
import lorvilia.opencart.mobikul.databinding.ActivityMainBinding
import lorvilia.opencart.mobikul.handlers.BottomNavigationHandler
import lorvilia.opencart.mobikul.handlers.MainHandler
import lorvilia.opencart.mobikul.helper.AppConstants.PreferenceKeys
import lorvilia.opencart.mobikul.helper.DimensionUtils
import lorvilia.opencart.mobikul.helper.PreCachingLayoutManager
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.lifecylclerObserver.MainActivityObserver
import lorvilia.opencart.mobikul.listeners.ConfigListener
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences.PrefsHelper
import lorvilia.opencart.mobikul.utils.ProgressHelper

/**
 * Open so that a subclass can override the empty hooks showPartners and addExtraLayout, and also
 * socialLoginResponse.
 */
open class MainActivity : BaseActivity() {
    /**
     * Holds the swipe layout whose spinner is switched by the receiver, the callbacks, the scroll
     * listener and onResume. It stays null until initializeActivityLayout runs, so earlier ?.
     * calls do nothing.
     */
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var isLoadFirstTime = false
    /**
     * Assigned in initializeHome. Until then every mBinding?. call is skipped.
     */
    var mBinding: ActivityMainBinding? = null
    /**
     * Created on the first setMainPageData call that has a model. Later calls reuse it through
     * updateItems and do not build a new adapter.
     */
    var mAdapter: HomeAdapter? = null
    var mBottomNavigationHandler: BottomNavigationHandler? = null
    private var mDrawerLayout: DrawerLayout? = null
    protected var mDrawerToggle: ActionBarDrawerToggle? = null
    /**
     * Set in onPrepareOptionsMenu. Every cart-badge update checks it, so the badge is skipped
     * until the menu has been prepared.
     */
    var mCartIcon: MenuItem? = null
    /**
     * Reflection target for onActivityResult when the request code is not 1010. The class must
     * declare onActivityResult(Int, Int, Intent), and the call is made on
     * mSocialLoginClassInstance.
     */
    var mSocialLoginClass: Class<*>? = null
    var mSocialLoginClassInstance: Any? = null
    private var mToolbar: Toolbar? = null
    private var mHandler: MainHandler? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press always shows the toast.
     */
    private var mBackPressedTime: Long = 0
    /**
     * Index of the current pager page, shared by every PageSwitchTask. pageSwitcher does not reset
     * it.
     */
    private var mPage: Int = 0
    /**
     * Only one auto-switch timer is kept. pageSwitcher cancels the previous one and onDestroy
     * cancels the last one.
     */
    private var mTimer: Timer? = null
    private var bottomHome: ImageView? = null
    private var bottomCategory: ImageView? = null
    private var bottomNotification: ImageView? = null
    private var bottomAccount: ImageView? = null
    /**
     * Built once by callBackInitialization and passed to every home-page call: pull-to-refresh,
     * onResume, getHomeData and updateHomeData.
     */
    private var mCallback: Callback<HomeDataModel>? = null

    // Handler for received Intents.
    private val mHomeDataReceiver = object : BroadcastReceiver() {
        // Every broadcast first stops the spinner. A "data" extra replaces the shared model and
        // rebinds it. An "update" extra that is true starts the spinner again instead.
        override fun onReceive(context: Context, intent: Intent?) {
            mRefreshLayout?.isRefreshing = false
            if (!isFinishing && intent != null && intent.hasExtra("data")) {
                mRefreshLayout?.isRefreshing = false
                val data = JSONObject(intent.getStringExtra("data"))
                setHomeData(Gson().fromJson(data.toString(), HomeDataModel::class.java))
                mBinding?.homeModel = getHomeDataModel()
                PrefsHelper.setDataUpdateRequired(this@MainActivity, false)
                // Parses the same "data" a second time so the model is posted on EventBus, the
                // guest and GDPR preferences are stored and the cart badge is updated.
                setDataFromExtras(intent)
            } else if (!isFinishing && intent != null && intent.hasExtra("update") && intent.getBooleanExtra("update", false)) {
                mRefreshLayout?.isRefreshing = true
            }
        }
    }

    /**
     * Does nothing here. A subclass may override it.
     */
    open fun showPartners(llMainPage: LinearLayout, prodExist: Boolean) {}

    // open for overriding in project
    open fun addExtraLayout() {}


    /**
     * Copies the four icon views out of the bottomNav binding so the two restyling methods can
     * change them later. mBinding must already be set, because the !! calls throw otherwise.
     */
    private fun bottomNavigation() {
        bottomHome = mBinding?.bottomNav!!.homeIcon
        bottomCategory = mBinding?.bottomNav!!.categoryIcon
        bottomNotification = mBinding?.bottomNav!!.notificationIcon
        bottomAccount = mBinding?.bottomNav!!.accountIcon

        mBottomNavigationHandler =
            BottomNavigationHandler(this, bottomHome!!, bottomCategory!!, bottomNotification!!, bottomAccount!!)
        mBinding?.bottomNav?.handler = mBottomNavigationHandler
    }

    /**
     * For initialization of callback object.
     */
    private fun callBackInitialization() {
        // Failures are only printed. A response changes the screen only when
        // ToolbarHelper.isSameHomeData reports that it differs from the current shared model.
        mCallback = object : Callback<HomeDataModel> {
            override fun onFailure(call: Call<HomeDataModel>, e1: Throwable) {
                e1.printStackTrace()
            }

            override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>) {
                // Evaluates to null when the response has no body.
                val isSameData = response.body()?.let { ToolbarHelper.isSameHomeData(getHomeDataModel(), it) }

                if (!isSameData!!) {
                    setHomeData(response.body())
                    mBinding?.homeModel = getHomeDataModel()
                    println(" ********************* MAIN PAGE " + response.body()?.partner)
                    // Kotlin's toString on a null partner produces the text "null", and that text
                    // is what gets stored under partnerKey.
                    ToolbarHelper.editPreferences(this@MainActivity, PreferenceKeys.sharedPreferenceName()) {
                        putString(PreferenceKeys.partnerKey(), response.body()?.partner.toString())
                    }
                    // Rebuilds the recycler's section list from the model that was just stored.
                    setMainPageData()
                    // The handler is created on the thread that runs this callback and uses that
                    // thread's looper. The Thread object is never started: the handler only calls
                    // its run method as a Runnable, 500 ms later, to stop the spinner.
                    val handler = Handler()
                    val runnable = object : Thread() {
                        override fun run() {
                            mRefreshLayout?.isRefreshing = false
                            super.run()
                        }
                    }
                    handler.postDelayed(runnable, 500)
                    // Updates the badge and the saved cart count from the new model, but only once
                    // the menu exists.
                    if (mCartIcon != null) {
                        val icon = mCartIcon?.icon as LayerDrawable
                        getHomeDataModel()?.cart?.let { BadgeDrawableUtils.setCount(this@MainActivity, icon, it.toString()) }
                        PrefsHelper.setCartCount(this@MainActivity, getHomeDataModel()?.cart?.toString())
                    }
                }
            }
        }
    }

    /**
     * When a model is already present, either from the intent extras or from an earlier instance
     * through the companion object, the handler receives it right away before any network call.
     */
    private fun initializeActivityLayout() {
        mBinding?.scrollView?.isNestedScrollingEnabled = true
        mRefreshLayout = mBinding?.refreshLayout
        if (getHomeDataModel() != null) {
            mHandler?.loadHomeData(getHomeDataModel()!!)
        }
        bottomNavigation()
    }

    /**
     * initialize all the configuration request related
     */
    private fun initializeConfiguration() {
        // Order matters here. The layout step sets mRefreshLayout before the listener and colours
        // are attached, and callBackInitialization creates mCallback before the refresh listener
        // or updateHomeData can pass it. Any exception is reported and swallowed, which can leave
        // the screen partly set up.
        try {
            mBinding?.configListener = ConfigListener(this)
            mBinding?.mainHandler = mHandler

            mToolbar = mBinding?.toolbarContainer?.findViewById<Toolbar>(R.id.toolbar)

            ToolbarHelper.setupToolbar(this, mToolbar, resources.getString(R.string.app_name), true)
            initializeActivityLayout()
            callBackInitialization()
            mRefreshLayout?.setColorSchemeColors(
                Color.MAGENTA,
                Color.CYAN,
                Color.BLUE,
                Color.YELLOW,
                Color.GRAY,
            )
            mRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // When offline, the spinner is stopped and a dialog is shown instead of making
                    // a request.
                    if (!isInternetConnAvailable()) {
                        mRefreshLayout?.isRefreshing = false
                        showDialog(this@MainActivity)
                    } else {
                        RetrofitCallback.getHomePageCall(this@MainActivity, RetrofitCustomCallback(mCallback, this@MainActivity))
                    }
                }
            })
            setupDrawerLayout()
            updateHomeData()
        } catch (e: Exception) {
            trackException(e, this)
            e.printStackTrace()
        }
    }

    private fun initializeHome() {
        // The binding has to exist first, because the observer, the handler and the configuration
        // all read mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        lifecycle.addObserver(MainActivityObserver(this, mBinding))
        mHandler = MainHandler(this)
        mMobikulApplication = application as MobikulApplication
        initializeConfiguration()
        mBinding?.homeModel = getHomeDataModel()
        // A "service" extra equal to "r" starts the spinner. Kotlin's nullable String equals
        // returns false for a missing extra. The extra is then removed from the activity's intent
        // so later reads of the intent no longer see it.
        if (intent.hasExtra("service")) {
            if (intent.getStringExtra("service").equals("r")) {
                mRefreshLayout?.isRefreshing = true
                intent.removeExtra("service")
            }
        }
    }

    /**
     * Reads the JSON held in the "data" extra into the shared model, posts it on the default
     * EventBus and saves the guest and GDPR flags. For example, gdprStatus 1 sets GDPR enabled to
     * true, 2 sets it to false, and 0 leaves it unchanged. The raw status is saved as text in
     * every case. A payload that fails to parse is printed, and the previous model is kept.
     */
    private fun setDataFromExtras(intent: Intent) {
        val extras = intent.extras
        if (extras != null && extras.containsKey("data")) {
            try {
                val data = JSONObject(extras.getString("data"))
                setHomeData(Gson().fromJson(data.toString(), HomeDataModel::class.java))
                EventBus.getDefault().post(getHomeDataModel())

                if (getHomeDataModel() != null) {
                    PrefsHelper.setGuestStatus(this, getHomeDataModel()?.isGuestStatus)
                }
                if (getHomeDataModel() != null) {
                    if (getHomeDataModel()!!.gdprStatus != 0) {
                        val value = getHomeDataModel()!!.gdprStatus == 1
                        PrefsHelper.setGdprEnabled(this, value)
                    }
                }
                PrefsHelper.setGdprStatus(this, getHomeDataModel()?.gdprStatus.toString())

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // First saves the current model's cart count under cartItemsKey, or the text "null" if
        // there is no model. It then reads the literal key "cartItems", with a default of "0", to
        // set the badge.
        if (mCartIcon != null) {
            val mSharedPreferences = getSharedPreferences(PreferenceKeys.sharedPreferenceName(), MODE_PRIVATE)
            PrefsHelper.saveToPreferences(this, PreferenceKeys.sharedPreferenceName(), PreferenceKeys.cartItemsKey(), getHomeDataModel()?.cart.toString())
            val icon = mCartIcon!!.icon as LayerDrawable
            mSharedPreferences.getString("cartItems", "0")?.let { BadgeDrawableUtils.setCount(this, icon, it) }
        }
    }

    /**
     * Keeps the server's home_sequence order but drops sections that have no data. Offers and
     * brands are always kept. Example: sequence [banner, popular, offers] with no banners and 3
     * popular products gives [popular, offers] with flagProd true. The recycler is hidden while
     * this runs and shown again at the end.
     */
    fun setMainPageData() {
        val list: MutableList<String> = mutableListOf()
        mBinding?.homeRecycler?.visibility = View.INVISIBLE
        if (getHomeDataModel() != null) {
            val dataModel: HomeDataModel? = getHomeDataModel()
            PrefsHelper.setHyperlocalStatus(this, getHomeDataModel()!!.hyperlocal_status)
            addExtraLayout()
            var flagProd = false
            for (home in dataModel!!.home_sequence) {
                if (home == PreferenceKeys.bannerKey() && (dataModel.banners?.size ?: 0) > 0) list.add(home)
                if (home == PreferenceKeys.categoryKey() && (dataModel.categories?.size ?: 0) > 0) list.add(home)
                if (home == PreferenceKeys.popularKey() && (dataModel.popular_product?.size ?: 0) > 0) {
                    list.add(home)
                    flagProd = true
                }
                if (home == PreferenceKeys.bestKey() && (dataModel.best_product?.size ?: 0) > 0) {
                    list.add(home)
                    flagProd = true
                }
                if (home == PreferenceKeys.featuredKey() && (dataModel.featured_product?.size ?: 0) > 0) {
                    list.add(home)
                    flagProd = true
                }
                if (home == PreferenceKeys.latestKey() && (dataModel.latest_product?.size ?: 0) > 0) {
                    list.add(home)
                    flagProd = true
                }
                if (home == PreferenceKeys.carouselKey() && (dataModel.carousel?.size ?: 0) > 0) list.add(home)
                if (home == PreferenceKeys.offersKey()) list.add(home)
                if (home == PreferenceKeys.brandsKey()) list.add(home)
            }
            if (mAdapter != null) {
                println("update adapter")
                // flagProd reaches the adapter only when it is first created. updateItems receives
                // only the model and the list.
                mAdapter!!.updateItems(dataModel, list)
            } else {
                println("create adapter")
                val pre = PreCachingLayoutManager(this)
                // Pre-lays out one item height per section. For example, 4 sections reserve 4
                // times DimensionUtils.getItemHeight() of extra space.
                pre.extraLayoutSpace = DimensionUtils.getItemHeight() * list.size
                mBinding?.homeRecycler?.layoutManager = pre
                mAdapter = HomeAdapter(this, dataModel, mHandler!!, list, flagProd)
                mBinding?.homeRecycler?.adapter = mAdapter
                mBinding?.homeRecycler?.setItemViewCacheSize(100)
            }
        }
        // Any scroll of the home recycler stops the refresh spinner.
        mBinding?.homeRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                println("Home page Top recyclerview onScroll")
                mRefreshLayout?.isRefreshing = false
            }
        })
        mBinding?.homeRecycler?.visibility = View.VISIBLE
    }

    /**
     * The drawer must be assigned before setupDrawerToggle, because the toggle's constructor takes
     * mDrawerLayout. The drawer indicator is turned off, so the overflow drawable is shown as the
     * navigation icon and the click listener below decides what a tap does.
     */
    private fun setupDrawerLayout() {
        mDrawerLayout = mBinding?.drawerLayout
        mDrawerToggle = setupDrawerToggle()
        mDrawerToggle!!.setHomeAsUpIndicator(R.drawable.toolbar_overflow)
        mDrawerToggle!!.isDrawerIndicatorEnabled = false
        if (mDrawerLayout != null) {
            mDrawerLayout!!.setDrawerShadow(R.drawable.toolbar_overflow, Gravity.LEFT)
            mDrawerLayout!!.setScrimColor(Color.parseColor("#80000000"))
            mDrawerLayout!!.addDrawerListener(mDrawerToggle!!)
        }
        // Navigation Icon call & functionality called
        mDrawerToggle!!.setToolbarNavigationClickListener(object : View.OnClickListener {
            // A tap closes the end drawer if it is open, otherwise closes the start drawer if that
            // is open, and otherwise opens the start drawer.
            override fun onClick(v: View?) {
                if (mDrawerLayout!!.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout!!.closeDrawer(Gravity.END)
                } else if (mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout!!.closeDrawer(Gravity.START)
                } else {
                    mDrawerLayout!!.openDrawer(Gravity.START)
                }
            }
        })
        // The layout must contain drawerLayout, because the !! call throws otherwise.
        mHandler?.attachDrawer(mDrawerLayout!!)
    }

    /**
     * Creates the toggle for the drawer layout.
     */
    private fun setupDrawerToggle(): ActionBarDrawerToggle {
        // slideOffset runs from 0 (closed) to 1 (open). Example: with a drawer 300 px wide at
        // offset 0.5, both frames move 150 px right, the overlay alpha becomes 0.5, and on
        // Lollipop and later translationZ is 150. bringChildToFront keeps the drawer drawn above
        // the moved frames.
        return object : ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // Set the z translation equal to drawer width for highlighting effect when drawer is shown
                // This effect doesn't works below lollipop
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBinding?.contentFrame?.translationZ = drawerView.width * slideOffset
                    mBinding?.overlayFrame?.translationZ = drawerView.width * slideOffset
                }
                mBinding?.overlayFrame?.alpha = 1 - slideOffset
                mBinding?.contentFrame?.translationX = drawerView.width * slideOffset
                mBinding?.overlayFrame?.translationX = slideOffset * drawerView.width
                mDrawerLayout?.bringChildToFront(drawerView)
                mDrawerLayout?.requestLayout()
            }
        }
    }

    // method to update home pages content from database
    private fun updateFromDataBase() {
        // Reads the first column of the first row returned by the "getHomepage" query as JSON.
        // That JSON goes through setDataFromExtras to update preferences, EventBus and the badge,
        // and is then stored again directly as the shared model.
        val db = HomepageCacheDatabase(this)
        val cursor = db.query("getHomepage", null)
        if (cursor != null && cursor.count != 0) {
            cursor.moveToFirst()
            val cacheData: String = cursor.getString(0)
            val intent = Intent()
            intent.putExtra("data", cacheData)
            setDataFromExtras(intent)
            setHomeData(Gson().fromJson(cacheData, HomeDataModel::class.java))
            mBinding?.homeModel = getHomeDataModel()
        }
        cursor.close()
        db.close()
    }

    /**
     * Returns true only when there is an active network that reports being both connected and
     * available.
     */
    fun checkConn(): Boolean {
        val cm = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected && netInfo.isAvailable
    }

    /**
     * Shows the spinner and then requests the home page. mCallback clears the spinner 500 ms after
     * a response that changes the data. Broadcasts and scrolls also clear it.
     */
    fun getHomeData() {
        mRefreshLayout?.isRefreshing = true
        RetrofitCallback.getHomePageCall(this, RetrofitCustomCallback(mCallback, this))
    }

    /**
     * Request code 1010 goes to the bottom navigation handler. Any other code is passed by
     * reflection to the social login class. Every reflection failure, including when no class is
     * set, is printed and ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1010) {
            mBottomNavigationHandler?.onActivityResultReceived()
        } else {
            try {
                val m = mSocialLoginClass!!.getDeclaredMethod(
                    "onActivityResult",
                    Int::class.java,
                    Int::class.java,
                    Intent::class.java
                )
                m.invoke(mSocialLoginClassInstance, requestCode, resultCode, data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * When exactly one fragment is on the back stack, the home view and home tab are restored
     * before the exit check. Example: a press at 10000 ms shows the toast, a press at 11500 ms
     * (1500 apart) exits through super, and a press at 13000 ms (3000 apart) would show the toast
     * again and reset the time.
     */
    override fun onBackPressed() {
        val time = System.currentTimeMillis()
        val fragmentManager = supportFragmentManager

        if (fragmentManager.backStackEntryCount == 1) {
            mBinding?.contentFrame?.visibility = View.GONE
            mBinding?.refreshLayout?.visibility = View.VISIBLE
            setBottomHomeDefaultView()
            setHomeBottomView()
        }
        if (time - mBackPressedTime > 2000) { // 2 secs
            mBackPressedTime = time
            Toast.makeText(this, resources.getString(R.string.press_back_to_exit), Toast.LENGTH_SHORT).show()
            if (mDrawerLayout != null && mDrawerLayout!!.isDrawerOpen(Gravity.START)) {
                mDrawerLayout?.closeDrawer(Gravity.START)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Keeps the drawer toggle's indicator in step with configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mDrawerToggle != null) {
            mDrawerToggle!!.onConfigurationChanged(newConfig)
        }
    }


    /**
     * The locale is set before the layout is inflated. setDataFromExtras runs before
     * initializeHome so the layout starts from the model in the extras. At this point mCartIcon is
     * still null, so the badge part is skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLocale()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        isOnline()
        setDataFromExtras(intent)
        initializeHome()
    }

    /**
     * Returns true without inflating anything. The menu is built in onPrepareOptionsMenu each time
     * it is prepared.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * The wishlist needs the "isLoggedIn" preference to be true, and guests see a message instead.
     * Search opens with CLEAR_TOP and SINGLE_TOP so an existing search screen is reused. Every
     * item returns true, so nothing reaches super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val mSharedPreferences = getSharedPreferences(
            PreferenceKeys.sharedPreferenceName(), MODE_PRIVATE
        )
        val customerLoginStatus = mSharedPreferences.getBoolean("isLoggedIn", false)
        if (id == R.id.wishlist) {
            if (customerLoginStatus) {
                ToolbarHelper.openActivity(this, MyWishlistActivity::class.java)
            } else {
                val s = ProgressHelper()
                s.show(this, "", resources.getString(R.string.guest_wishlist_msg))
            }
            return true
        }

        if (id == R.id.action_cart) {
            ToolbarHelper.openActivity(this, Cart::class.java)
            return true
        }
        if (id == R.id.search) {
            ToolbarHelper.openActivity(this, SearchDialogActivity::class.java) { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) }
        }
        return true
    }


    /**
     * Called after the state has been restored so the toggle icon matches the drawer's actual
     * state.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDrawerToggle?.syncState()
    }

    /**
     * The menu is cleared before inflating so repeated calls do not duplicate its items. The cart
     * count is saved first, and then the badge is read back from preferences.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.home_menu, menu)
        this.menu = menu
        mCartIcon = menu.findItem(R.id.action_cart)
        if (mCartIcon != null) {
            PrefsHelper.saveToPreferences(this, PreferenceKeys.sharedPreferenceName(), PreferenceKeys.cartItemsKey(), getHomeDataModel()?.cart.toString())
            val icon = mCartIcon?.icon as LayerDrawable
            BadgeDrawableUtils.setCount(this, icon, PrefsHelper.getFromPreferences(this, PreferenceKeys.cartItemsKey()))
        }
        return true
    }

    /**
     * A resume while callOnResume is false only sets it to true and makes no request. Every later
     * resume fetches the home page. The cache is reloaded only when the update flag is set, and
     * the flag is then cleared so it runs once.
     */
    override fun onResume() {
        if (isLoadFirstTime) {
            isLoadFirstTime = false
        } else {
            if (callOnResume) {
                mRefreshLayout?.isRefreshing = true
                RetrofitCallback.getHomePageCall(this, RetrofitCustomCallback(mCallback, this))

            } else {
                callOnResume = true
            }
        }
        if (PrefsHelper.isDataUpdateRequired(this)) {
            updateFromDataBase()
            PrefsHelper.setDataUpdateRequired(this, false)
        }
        if (mCartIcon != null) {
            val icon = mCartIcon?.icon as LayerDrawable
            BadgeDrawableUtils.setCount(this, icon, PrefsHelper.getFromPreferences(this, PreferenceKeys.cartItemsKey()))
        }
        super.onResume()
    }

    /**
     * The receiver is registered only between onStart and onStop, so broadcasts sent while the
     * activity is stopped are not received here.
     */
    override fun onStart() {
        // Set up a filter to receive the home data broadcasts
        val filter = IntentFilter(PreferenceKeys.homeDataAction())
        // deliver those broadcasts to mHomeDataReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mHomeDataReceiver, filter)
        super.onStart()
    }


    override fun onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHomeDataReceiver)
        super.onStop()
    }

    /**
     * Cancelling the timer stops PageSwitchTask from touching the pager after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        mTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Every touch or key event recomputes the bell badge from the size of the unread set in a
     * separate preferences file. An empty or missing set shows "0".
     */
    override fun onUserInteraction() {

        val item = getItemBell()
        if (item != null) {
            val prefs = getSharedPreferences("com.lorvilia.mobikul.notification", Context.MODE_MULTI_PROCESS)
            val icon = item.icon as LayerDrawable
            val unRead = prefs.getStringSet("mUnreadNotifications", HashSet())
            BadgeDrawableUtils.setCount(this, icon, unRead!!.size.toString())
        }
    }

    /**
     * Converts seconds to a period in milliseconds, so 3 becomes 3000 ms. Any earlier timer is
     * cancelled so only one switcher runs. mPage carries over from the previous pager.
     */
    fun pageSwitcher(seconds: Int, length: Int, pager: ViewPager) {
        val task = PageSwitchTask(length, pager)
        mTimer?.cancel()
        mTimer = Timer()
        // The first switch runs at once, and each later one follows every given number of seconds.
        mTimer!!.scheduleAtFixedRate(task, 0, seconds * 1000L)
    }

    /**
     * For qr login
     *
     * @param activity
     * @param qrCode
     */
    fun qrCodeLogin(activity: Activity, qrCode: String) {
        // After any response, whether it succeeded or not, the given activity is finished. The
        // toast appears only when error is 0. A network failure is only printed and leaves the
        // activity open.
        println(" >>>>>>>>>>  $qrCode")
        val tempCallback: Callback<BaseModel> = object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>?) {
                if (response != null && response.body() != null) {
                    if (response.body()!!.error == 0) {
                        Toast.makeText(activity, activity.getString(R.string.qr_code_login_msg), Toast.LENGTH_SHORT).show()
                    }
                }
                activity.finish()
            }
        }
        RetrofitCallback.qrCodeLogin(activity, qrCode, RetrofitCustomCallback(tempCallback, this@MainActivity))
    }


    /**
     * Does nothing for null. Otherwise firstName, lastName, email and id must all be present,
     * because a missing key throws JSONException to the caller.
     */
    @Throws(JSONException::class)
    open fun socialLoginResponse(socialLoginData: JSONObject?) {
        if (socialLoginData != null) {
            RetrofitCallback.addSocailLogin(
                this,
                socialLoginData.getString("firstName"),
                socialLoginData.getString("lastName"),
                socialLoginData.getString("email"),
                socialLoginData.getString("id")
            )
            println(" >>>>>>>>>>>>>>  " + socialLoginData.getString("firstName"))
        }
    }

    /**
     * Fetches only when the launching intent carries "updateHome" set to true.
     */
    fun updateHomeData() {
        val intent = intent
        if (intent.hasExtra("updateHome") && intent.getBooleanExtra("updateHome", false)) {
            mRefreshLayout?.isRefreshing = true
            RetrofitCallback.getHomePageCall(this, RetrofitCustomCallback(mCallback, this))
        }
    }

    /**
     * Runs on the timer thread and posts each step to the UI thread, where the pager is changed.
     * Example with length 3: pages advance 0, 1, 2, then since 2 equals length minus 1 the pager
     * returns to 0 and mPage resets.
     */
    inner class PageSwitchTask(val length: Int, val pager: ViewPager) : TimerTask() {
        override fun run() {
            // advance the pager on the UI thread
            this@MainActivity.runOnUiThread {
                if (mPage > length) {
                    mTimer?.cancel()
                } else if (mPage == length - 1) {
                    pager.setCurrentItem(0)
                    mPage = 0
                } else {
                    pager.setCurrentItem(++mPage)
                }
            }
        }
    }

    /**
     * reset the bottom navigation to its default look
     */
    fun setBottomHomeDefaultView() {
        bottomCategory?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_category))
        bottomHome?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_home))
        bottomNotification?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_notification))
        bottomAccount?.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.bottom_user))
        mBinding?.bottomNav?.homeLabel?.setTextColor(ContextCompat.getColor(this, R.color.gray))
        mBinding?.bottomNav?.categoryLabel?.setTextColor(ContextCompat.getColor(this, R.color.gray))
        mBinding?.bottomNav?.notificationLabel?.setTextColor(ContextCompat.getColor(this, R.color.gray))
        mBinding?.bottomNav?.accountLabel?.setTextColor(ContextCompat.getColor(this, R.color.gray))
    }

    /**update bottom navigation area
     */
    fun setHomeBottomView() {
        mBinding?.bottomNav?.homeLabel?.setTextColor(ContextCompat.getColor(this, R.color.accent_color))
        mBinding?.bottomNav?.categoryLabel?.setTextColor(ContextCompat.getColor(this, R.color.gray))
        mBinding?.bottomNav?.accountLabel?.setTextColor(ContextCompat.getColor(this, R.color.gray))
        mBinding?.bottomNav?.notificationLabel?.setTextColor(ContextCompat.getColor(this, R.color.gray))
        bottomCategory?.setImageResource(R.drawable.bottom_category)
        bottomHome?.setImageResource(R.drawable.bottom_home_select)
        bottomNotification?.setImageResource(R.drawable.bottom_notification)
        bottomAccount?.setImageResource(R.drawable.bottom_user)
    }

    // defining globally
    companion object {
        /**
         * One home model is shared by every MainActivity instance and by any caller of
         * getHomeDataModel. setHomeData overwrites it for all of them, and it stays null until the
         * first response, broadcast or cache read.
         */
        private var sHomeDataModel: HomeDataModel? = null
        fun getHomeDataModel(): HomeDataModel? {
            return sHomeDataModel
        }

        /**
         * Replaces the shared model for every caller. The value passed may be null.
         */
        fun setHomeData(data: HomeDataModel?) {
            sHomeDataModel = data
        }

    }


}
