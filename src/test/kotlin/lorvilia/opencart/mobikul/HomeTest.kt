/*
 * Robolectric tests that drive the home activity against a local test shop server, whose in-memory
 * JSON store each test edits before the app asks for it. setUp starts a fresh server and clears
 * the activity's static home data, so no model cached by one test reaches the next; tearDown stops
 * the server. Helpers launch the activity, run the home data service the launch queued, force a
 * layout pass on the home recycler, and read back which sections, texts and wishlist marks are on
 * screen. Network answers arrive asynchronously and are awaited with TestServer.waitFor, while
 * work that broadcasts and clicks queue on the main looper is flushed with idle().
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.lorvinix.qrcodescannerlibrary.Scanner
import java.util.concurrent.CountDownLatch
import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.activity.SubCategoryV3Theme
import lorvilia.opencart.mobikul.fragment.AccountFragment
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.lifecylclerObserver.MainActivityObserver
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.service.GetHomepageDataService
import lorvilia.opencart.mobikul.utils.AppPreferences
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import shopserver.ShopServer

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Set anew in every setUp; its store is the JSON object that later answers are built from, so
     * edits made before a launch show up in what the app receives.
     */
    private lateinit var server: ShopServer
    /**
     * A getter rather than a stored value, because Robolectric creates a new application for each
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The section keys in the order the home screen shows them when the server's default sequence
     * is used; tests compare shown() against this list.
     */
    private val allSections = listOf("banner", "category", "featured", "popular", "best", "latest", "carousel", "offers", "brands")

    @Before
    fun setUp() {
        server = TestServer.start()
        // Without this, a home model left by an earlier test could be shown instead of one fetched
        // from this test's server.
        MainActivity.setHomeData(null)
    }

    @After
    fun tearDown() = TestServer.stop()

    /**
     * Edits to this object before launching change the home answer, as the first test does with
     * home_sequence and featured.
     */
    private fun home() = server.store.getAsJsonObject("home")

    /**
     * setup() drives create, start, resume and visible; a null intent gives a plain launch.
     */
    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /** Runs the home data service that the app started at its start. */
    private fun runService() = Robolectric.buildService(GetHomepageDataService::class.java, shadowOf(app).nextStartedService).create().get()

    /**
     * The activity must be launched first so that it queues the service that runService picks up;
     * waiting on mAdapter means the home data has reached the screen.
     */
    private fun launchWithService(): MainActivity {
        val activity = launch().get()
        runService()
        TestServer.waitFor { activity.mAdapter != null }
        return activity
    }

    /**
     * Runs every task queued on the main looper, such as broadcast receivers and fragment
     * transactions, so assertions see their effects.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The home rows that show something, by section key, after a layout pass. */
    private fun shown(activity: MainActivity): List<String> {
        val rv = activity.mBinding!!.homeRecycler
        // The width is fixed at 1080 and the height is left unspecified, so the recycler grows
        // tall enough to lay out every row; with a bounded height, rows past the first screenful
        // would not be bound and would drop out of the result.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        // Each row is a ViewGroup tagged with its section key; a row with no children counts as an
        // empty section and is dropped, as the emptied featured section is in the first test.
        return (0 until rv.childCount).map { rv.getChildAt(it) as ViewGroup }.filter { it.childCount > 0 }.map { it.tag as String }
    }

    /**
     * Collects the text of visible TextViews, depth first; a view that is not VISIBLE hides its
     * whole subtree, even children that are themselves VISIBLE.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * shown() is called only for its layout pass, and its result is thrown away, so that texts()
     * reads bound rows.
     */
    private fun homeTexts(activity: MainActivity) = shown(activity).let { texts(activity.mBinding!!.homeRecycler) }

    /** The products whose card shows the wishlist mark. */
    private fun wished(activity: MainActivity) = shown(activity).let { marked(activity.mBinding!!.homeRecycler) }

    /**
     * A ViewGroup with exactly three children whose third child is visible is taken as a card
     * showing the mark, and its tag is collected after the tags found among its descendants; any
     * change to that child count or order in the card layout changes this result.
     */
    private fun marked(v: View): List<Any?> = if (v !is ViewGroup) emptyList() else (0 until v.childCount).flatMap { marked(v.getChildAt(it)) } +
        (if (v.childCount == 3 && v.getChildAt(2).visibility == View.VISIBLE) listOf(v.tag) else emptyList())

    /** A new guest session, stored as the app's token. */
    private fun session(): String {
        // Starts empty, and the waitFor below polls until onResponse replaces it with the issued
        // token.
        var token = ""
        RetrofitCallback.apiLoginCall(app, object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                token = response.body()!!.token
                // Stored so that later requests from the app run in this guest session.
                AppPreferences.setToken(app, token)
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) = throw t
        })
        // A failed login throws from onFailure, so the token never fills and the wait does not
        // succeed.
        TestServer.waitFor { token.isNotEmpty() }
        return token
    }

    /**
     * Reads the server's private sessions map by reflection to find which customer a token is
     * bound to; an unknown token makes the cast to Session fail on null.
     */
    private fun customerOf(token: String) =
        ((ShopServer::class.java.getDeclaredField("sessions").apply { isAccessible = true }.get(server) as Map<*, *>)[token] as ShopServer.Session).customerId

    /**
     * Checks that sections follow home_sequence, that keys absent from it are not shown, and that
     * sections with no content are left out.
     */
    @Test
    fun homeShowsTheServersSectionsInItsOrderLeavingOutEmptyOnes() {
        home().add("home_sequence", JsonParser.parseString("[\"latest\",\"banner\",\"brands\",\"featured\",\"category\",\"offers\"]"))
        home().add("featured", JsonArray())
        // With this product's special set to 0, the offers section is expected to come out empty,
        // so it is left out along with the emptied featured section.
        server.find("products", "product_id", "42").addProperty("special", 0)
        val activity = launchWithService()
        assertEquals(listOf("latest", "banner", "brands", "category"), shown(activity))
        assertTrue(homeTexts(activity).containsAll(listOf("Northwind Desktop Pro", "Desktops", "Laptops")))
    }

    /**
     * Checks that the service, run alone, gets a token, stores the home data and stops itself, and
     * that a later launch uses the stored copy.
     */
    @Test
    fun serviceLogsInCachesAndStopsAndALaterHomeScreenShowsTheCachedCopy() {
        val service = runService()
        TestServer.waitFor { shadowOf(service).isStoppedBySelf }
        assertTrue(AppPreferences.getToken(app, "").isNotEmpty())
        // The flag is set once the service has stored fresh data, and the later launch clears it
        // when it takes up that copy.
        assertTrue(AppPreferences.PrefsHelper.isDataUpdateRequired(app))
        val deadServer = server.baseUrl()
        TestServer.stop()
        // The app is pointed at the stopped server's address, so the launch cannot fetch anything
        // and every shown section must come from the cached copy.
        System.setProperty("mobikul.base.url", deadServer)
        val activity = launch().get()
        assertEquals(allSections, shown(activity))
        assertFalse(AppPreferences.PrefsHelper.isDataUpdateRequired(app))
    }

    @Test
    fun serviceStopsWhenTheServerCannotBeReached() {
        // With the server down, the service is expected to stop itself rather than keep running.
        server.stop()
        val service = runService()
        TestServer.waitFor { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun aClosedHomeScreenTakesNoMoreBroadcasts() {
        // The activity is taken through pause, stop and destroy before the broadcast is sent.
        val closed = launch().pause().stop().destroy().get()
        // An empty JSON payload would still set homeModel if the receiver were registered, so a
        // null homeModel shows the destroyed activity no longer receives broadcasts.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(AppConstants.getHomepageBroadcastAction()).putExtra("data", "{}"))
        idle()
        assertNull(closed.mBinding!!.homeModel)
    }

    @Test
    fun categoriesTabLeftBeforeItsAnswerArrives() {
        // The latch holds the getHomePage answer on the server until the categories tab has been
        // removed.
        val gate = CountDownLatch(1)
        server.route("getHomePage") { gate.await(); JsonParser.parseString("{\"categories\":[]}").asJsonObject }
        val activity = launch().get()
        // Clearing the static data makes the tab request the categories itself instead of reading
        // data cached at launch.
        MainActivity.setHomeData(null)
        activity.mBinding!!.bottomNav.categoryTab.performClick()
        idle()
        val tab = activity.supportFragmentManager.findFragmentByTag("SubCategoryV3Theme")!!
        // The first back press leaves the tab, and the second is also expected not to finish the
        // activity first; the assertion below only requires the tab to be detached.
        activity.onBackPressed()
        activity.onBackPressed()
        idle()
        assertFalse(tab.isAdded)
        gate.countDown()
        val answer = SubCategoryV3Theme::class.java.getDeclaredField("homeData").apply { isAccessible = true }
        // Once the latch opens, the late answer is still written into the detached fragment's
        // private homeData field; the test passes when that field becomes non-null.
        TestServer.waitFor { answer.get(tab) != null }
    }

    @Test
    fun serviceBroadcastUpdatesARunningHomeScreen() {
        val activity = launchWithService()
        assertEquals(allSections, shown(activity))
        val action = AppConstants.getHomepageBroadcastAction()
        // The update extra puts the pull-to-refresh spinner into the refreshing state.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action).putExtra("update", true))
        idle()
        assertTrue(activity.mBinding!!.refreshLayout.isRefreshing)
        // The current model is written out with the server's GSON and parsed back into a
        // JsonObject, so home_sequence can be replaced before it is sent as the data extra.
        val data = JsonParser.parseString(ShopServer.GSON.toJson(MainActivity.getHomeDataModel())).asJsonObject
        data.add("home_sequence", JsonParser.parseString("[\"brands\",\"category\"]"))
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action).putExtra("data", data.toString()))
        idle()
        // A data broadcast ends the refresh and rebuilds the rows in the new order, so only brands
        // and category remain.
        assertFalse(activity.mBinding!!.refreshLayout.isRefreshing)
        assertEquals(listOf("brands", "category"), shown(activity))
    }

    @Test
    fun pullToRefreshReloadsChangedHomeData() {
        val activity = launchWithService()
        // The product is renamed after the first load, so the new name can only appear through a
        // fresh request.
        server.find("products", "product_id", "48").addProperty("name", "Northwind Desktop Max")
        val layout = activity.mBinding!!.refreshLayout
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and onRefresh() is called directly, without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TestServer.waitFor { "Northwind Desktop Max" in homeTexts(activity) }
        assertFalse("Northwind Desktop Pro" in homeTexts(activity))
    }

    @Test
    fun cartAndBellBadgesAndWishlistRemovalsMadeElsewhere() {
        TestServer.signIn(app, "anna@example.com", "secret1")
        // Two unread notification ids are stored in the preferences file the bell reads, so the
        // bell badge is expected to show 2.
        app.getSharedPreferences("com.lorvilia.mobikul.notification", 0).edit().putStringSet("mUnreadNotifications", setOf("7", "9")).commit()
        val entry = JsonParser.parseString("{\"customer_id\":1,\"product_id\":48}")
        // The entry object is kept so that the same instance can be removed from the server's
        // wishlist later.
        server.array("wishlist").add(entry)
        // One cart line with quantity 2; the badge showing 2 means it counts units rather than
        // lines.
        server.store.add("cart", JsonParser.parseString("[{\"customer_id\":1,\"product_id\":40,\"quantity\":2}]"))
        val controller = launch()
        runService()
        TestServer.waitFor { "48" in wished(controller.get()) }
        val badge = (controller.get().mCartIcon!!.icon as LayerDrawable).findDrawableByLayerId(R.id.ic_badge)
        assertEquals("2", (badge as BadgeDrawableUtils.BadgeDrawable).count)
        // The bell badge is read only after a touch has been dispatched to the activity.
        controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val bell = (controller.get().itemBell!!.icon as LayerDrawable).findDrawableByLayerId(R.id.ic_badge)
        assertEquals("2", (bell as BadgeDrawableUtils.BadgeDrawable).count)
        server.array("wishlist").remove(entry)
        // The removal is also recorded in the app's preferences, and pause then resume is expected
        // to drop the mark from the card.
        AppPreferences.PrefsHelper.addRemovedWishlistId(app, "48")
        controller.pause().resume()
        assertFalse("48" in wished(controller.get()))
    }

    @Test
    fun menuWishlistCartAndSearch() {
        val activity = launch().get()
        val shadow = shadowOf(activity)
        val items = activity.menu.size()
        // Preparing the menu a second time must not add duplicate items, so the item count stays
        // the same.
        activity.onPrepareOptionsMenu(activity.menu) // the menu is shown again
        assertEquals(items, activity.menu.size())
        shadow.clickMenuItem(R.id.wishlist)
        // A guest tapping the wishlist gets a dialog, and no screen is started.
        assertEquals(activity.getString(R.string.guest_wishlist_msg), (ShadowDialog.getLatestDialog() as SweetAlertDialog).contentText)
        assertNull(shadow.nextStartedActivity)
        // Storing login details switches the menu to its signed-in behaviour without a server
        // round trip.
        AppPreferences.saveLogin(activity, "t", "1", "k", "Anna Berg", "anna@example.com")
        shadow.clickMenuItem(R.id.wishlist)
        assertEquals(MyWishlistActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        shadow.clickMenuItem(R.id.action_cart)
        assertEquals(Cart::class.java.name, shadow.nextStartedActivity.component!!.className)
        shadow.clickMenuItem(R.id.search)
        val search = shadow.nextStartedActivity
        assertEquals(SearchDialogActivity::class.java.name, search.component!!.className)
        // Search is started with both CLEAR_TOP and SINGLE_TOP set.
        assertTrue(search.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && search.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
    }

    @Test
    fun backTwiceLeaves() {
        val activity = launch().get()
        activity.onBackPressed()
        // The first press only shows the exit toast; the second press within the same test
        // finishes the activity.
        assertEquals(activity.getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bottomTabsShowTheirScreensAndHomeComesBack() {
        val activity = launchWithService()
        val nav = activity.mBinding!!.bottomNav
        val fragments = activity.supportFragmentManager
        nav.categoryTab.performClick()
        idle()
        val categories = fragments.findFragmentByTag("SubCategoryV3Theme") as SubCategoryV3Theme
        // The categories tab lists four rows, and the home list is hidden while the tab is shown.
        assertEquals(4, (categories.view as RecyclerView).adapter!!.itemCount)
        assertEquals(View.GONE, activity.mBinding!!.refreshLayout.visibility)
        assertEquals(R.drawable.bottom_category_select, shadowOf(nav.categoryIcon.drawable).createdFromResId)
        nav.notificationTab.performClick()
        idle()
        assertTrue(fragments.findFragmentByTag("NotificationActivity") is NotificationActivity)
        // After switching from categories to notifications the back stack holds one entry, so each
        // tab switch replaces the previous tab rather than stacking on it.
        assertEquals(1, fragments.backStackEntryCount)
        nav.accountTab.performClick()
        idle()
        val account = fragments.findFragmentByTag("AccountFragment") as AccountFragment
        // The sign-in link is the second child of the first child of the account fragment's root
        // view.
        val signIn = ((account.requireView() as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        assertEquals(activity.getString(R.string.home_sign_in), signIn.text)
        signIn.performClick()
        val login = shadowOf(activity).nextStartedActivityForResult
        // The account tab starts login for a result with request code 1010.
        assertEquals(1010, login.requestCode)
        AppPreferences.saveLogin(activity, "t", "1", "k", "Anna Berg", "anna@example.com")
        // The login result is delivered by hand; the fragment is expected to rebuild with the
        // greeting for the saved name.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        idle()
        val signedIn = fragments.findFragmentByTag("AccountFragment")!!.requireView()
        assertTrue(activity.getString(R.string.home_account_hello, "Anna Berg") in texts(signedIn))
        nav.homeTab.performClick()
        idle()
        // The home tab clears the back stack and shows the home list again with its selected icon.
        assertEquals(0, fragments.backStackEntryCount)
        assertEquals(View.VISIBLE, activity.mBinding!!.refreshLayout.visibility)
        assertEquals(R.drawable.bottom_home_select, shadowOf(nav.homeIcon.drawable).createdFromResId)
    }

    @Test
    fun productDeepLinkOpensTheProduct() {
        // The product id and name are taken from the link's query, and the encoded space in the
        // name is decoded.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/index.php?product_id=42&name=Bluepeak%20Monitor"))
        val product = shadowOf(launch(link).get()).nextStartedActivity
        assertEquals(ViewProductSimple::class.java.name, product.component!!.className)
        assertEquals("42", product.getStringExtra("idOfProduct"))
        assertEquals("Bluepeak Monitor", product.getStringExtra("nameOfProduct"))
    }

    @Test
    fun newerServerVersionShowsTheUpdateDialog() {
        // Equal versions give -1, and "1.10" counts as newer than "1.9", so the parts are compared
        // as numbers rather than as text.
        assertEquals(-1, MainActivityObserver.compareVersions("1.0", "1.0"))
        assertEquals(1, MainActivityObserver.compareVersions("1.10", "1.9"))
        // The server advertises version 1.2, and the launch is expected to show the new-version
        // dialog.
        home().addProperty("appVersion", "1.2")
        val activity = launch().get()
        TestServer.waitFor { (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.contentText == activity.getString(R.string.new_version_available) }
        (ShadowDialog.getLatestDialog() as SweetAlertDialog).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick()
        // Confirming the dialog opens the update URL from resources.
        assertEquals(Uri.parse(activity.getString(R.string.app_update_url)), shadowOf(activity).nextStartedActivity.data)
    }

    /** The account tab's link with this text, or null. */
    private fun link(activity: MainActivity, text: Int): View? {
        // The first child of the account fragment's root is the list of links; every child is cast
        // to TextView, so any other view type in that list makes the lookup throw.
        val list = (activity.supportFragmentManager.findFragmentByTag("AccountFragment")!!.requireView() as ViewGroup).getChildAt(0) as ViewGroup
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (it as TextView).text == activity.getString(text) }
    }

    @Test
    fun signedInCustomerSignsTheWebsiteInWithAQrCodeOnce() {
        // A guest session is made first, so the test can later check that this same token was
        // bound to the customer who signed in.
        val token = session()
        val activity = launch().get()
        activity.mBinding!!.bottomNav.accountTab.performClick()
        idle()
        // A guest sees no QR login link.
        assertNull(link(activity, R.string.home_qr_login))
        link(activity, R.string.home_sign_in)!!.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The login screen is built from the captured request intent and signed in by filling its
        // fields and clicking its button.
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        login.findViewById<TextView>(R.id.loginEmail).text = "anna@example.com"
        login.findViewById<TextView>(R.id.loginPassword).text = "secret1"
        login.findViewById<View>(R.id.loginButton).performClick()
        TestServer.waitFor { login.isFinishing }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        // a waiting code signs the website in, once; a used or unknown one is refused
        val toasts = listOf("QR-7F3C-ANNA", "QR-7F3C-ANNA", "QR-NOT-ISSUED").map { code ->
            ShadowToast.reset()
            link(activity, R.string.home_qr_login)!!.performClick()
            val controller = Robolectric.buildActivity(Scanner::class.java, shadowOf(activity).nextStartedActivity).setup()
            // The scanner's instruction text is filled in with the server's base URL.
            assertEquals(app.getString(R.string.qr_instruction, server.baseUrl()),
                controller.get().findViewById<TextView>(R.id.instruction).text.toString())
            // The decoded code is handed straight to the scanner, with no camera involved.
            controller.get().handleResult(Result(code, null, null, BarcodeFormat.QR_CODE))
            TestServer.waitFor { controller.get().isFinishing }
            controller.pause().stop().destroy()  // ends its reminder timer
            // ShadowToast.reset() at the start of each pass makes this null when that scan showed
            // no toast.
            ShadowToast.getTextOfLatestToast()
        }
        // Only the first scan of the issued code gives the success toast; the repeat and the
        // unknown code give none.
        assertEquals(listOf(app.getString(R.string.qr_code_login_msg), null, null), toasts)
        // The code is bound to customer 1 on the server, and the guest token from session() is now
        // bound to that customer too.
        assertEquals(1, server.find("qr_codes", "code", "QR-7F3C-ANNA").get("customer_id").asInt)
        assertEquals(1, customerOf(token))
        assertTrue(AppPreferences.isLoggedIn(app))
    }

    @Test
    fun socialLoginFindsOrCreatesTheCustomerByEmail() {
        val activity = launch().get()
        // Builds a social login profile like the one the activity accepts, varying only the email.
        fun profile(email: String) = JSONObject(mapOf("firstName" to "Cai", "lastName" to "Dunn", "email" to email, "id" to "li-9"))
        activity.socialLoginResponse(profile("cai@example.com"))
        TestServer.waitFor { AppPreferences.isLoggedIn(app) }
        val created = server.find("customers", "email", "cai@example.com") as JsonObject
        // An unknown email creates a customer, whose server id and full name are stored as the
        // signed-in customer.
        assertEquals(created.get("customer_id").asString, AppPreferences.getStringPreference(app, "customerId"))
        assertEquals("Cai Dunn", AppPreferences.getStringPreference(app, "customerName"))
        val customers = server.array("customers").size()
        // An email that already belongs to customer 1 signs that customer in and creates no new
        // one.
        activity.socialLoginResponse(profile("anna@example.com"))
        TestServer.waitFor { AppPreferences.getStringPreference(app, "customerId") == "1" }
        assertEquals(customers, server.array("customers").size())
        // A profile without the other fields throws JSONException from the call itself.
        assertThrows(JSONException::class.java) { activity.socialLoginResponse(JSONObject(mapOf("firstName" to "Cai"))) }
    }
}
