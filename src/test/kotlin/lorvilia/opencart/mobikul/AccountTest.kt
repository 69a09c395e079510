/*
 * Robolectric tests that drive the account screens against a local TestServer, which is started
 * before each test and stopped after it. Each test signs in through anna() when it needs a
 * customer and builds screens with start(). Conditions that depend on a server response go through
 * TestServer.waitFor instead of a single assertion. A flow across screens is followed by next(),
 * which starts the intent the current screen launched. Results are handed back by hand with
 * receiveResult, because separately built activities don't deliver them to each other.
 * TestServer.answer swaps in a different server reply for one action, and stopping the server
 * makes it unreachable.
 */
package lorvilia.opencart.mobikul

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.DownloadManager
import android.content.Intent
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.util.concurrent.TimeUnit
import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.activity.MyOrders
import lorvilia.opencart.mobikul.activity.ReturnInfo
import lorvilia.opencart.mobikul.activity.ReturnOrderRequest
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter, not a stored value, so each test reads the application of its own Robolectric
     * environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun tearDown() = TestServer.stop()

    /**
     * Signs in the test customer before a screen starts, so screens that need a session find one.
     */
    private fun anna() = TestServer.signIn(app, "anna@example.com", "secret1")

    /**
     * setup() runs the activity through create, start and resume. The default intent only names
     * the class; callers pass their own intent when the screen needs extras.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun gone(screen: Activity, id: Int) = screen.findViewById<View>(id).visibility == View.GONE

    /**
     * Gives -1 while no adapter is set, so a count check fails instead of throwing until the list
     * is bound.
     */
    private fun count(list: RecyclerView) = list.adapter?.itemCount ?: -1

    /**
     * A row that isn't laid out yields a null holder. The safe-call chain then ends in the string
     * "null", so checks like contains fail quietly and waitFor can try again.
     */
    private fun rowText(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text.toString()

    /**
     * Each pair is a view id and the text to put into that EditText.
     */
    private fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { activity.findViewById<EditText>(it.first).setText(it.second) }

    /** Starts the screen the activity asked for (for a result) and returns it. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Peeking leaves the intent queued. Asserting its class before starting it with that same
        // intent means its extras reach the new screen.
        val intent = shadowOf(from).peekNextStartedActivity()
        assertEquals(cls.name, intent.component!!.className)
        return start(cls, intent)
    }

    @Test
    fun addressBookAddsAndEditsThroughTheServer() {
        anna()
        val book = start(AddrBookActivity::class.java)
        val list = book.findViewById<RecyclerView>(R.id.addressList)
        // The book starts with the customer's two stored addresses, with the known street in the
        // first row.
        TestServer.waitFor { count(list) == 2 && rowText(list, 0, R.id.addressValue).contains("12 Lake Road") }

        book.findViewById<View>(R.id.addNewAddress).performClick()
        val add = next(book, NewAddressForm::class.java)
        val country = add.findViewById<Spinner>(R.id.countrySpinner)
        // The country spinner holds three entries once the form's country data has arrived; saving
        // earlier would send no country.
        TestServer.waitFor { country.adapter?.count == 3 }
        type(add, R.id.firstName to "Anna", R.id.lastName to "Berg", R.id.address1 to "9 Elm St", R.id.city to "Bonn", R.id.postcode to "53111")
        country.setSelection(2)
        add.findViewById<View>(R.id.saveAddress).performClick()
        TestServer.waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The form's result isn't routed back automatically. Feeding RESULT_OK with the intent the
        // book started for a result makes the book reload, so the count goes from 2 to 3.
        shadowOf(book).receiveResult(shadowOf(book).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        TestServer.waitFor { count(list) == 3 }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.editAddress).performClick()
        val edit = next(book, NewAddressForm::class.java)
        // The edit button passes the row's address id as a string extra; the first row is address
        // "1".
        assertEquals("1", edit.intent.getStringExtra("mAddressId"))
        // The form loads the stored address first, so the server's city must appear before it is
        // overwritten.
        TestServer.waitFor { edit.findViewById<EditText>(R.id.city).text.toString() == "Springfield" }
        type(edit, R.id.city to "Albany")
        edit.findViewById<View>(R.id.saveAddress).performClick()
        TestServer.waitFor { edit.isFinishing }
        // Passes on whatever code the edit form set, instead of assuming success.
        shadowOf(book).receiveResult(shadowOf(book).nextStartedActivityForResult.intent, shadowOf(edit).resultCode, null)
        TestServer.waitFor { rowText(list, 0, R.id.addressValue).contains("Albany") }
        // Editing replaces the address in place, so the count stays at 3.
        assertEquals(3, count(list))
    }

    @Test
    fun guestAddressBookOpensSignInAndShowsTheServersMessage() {
        val book = start(AddrBookActivity::class.java)
        // A guest is sent to sign-in at once. The book still asks the server and puts its refusal
        // text into the empty view.
        assertEquals(LoginActivity::class.java.name, shadowOf(book).nextStartedActivity.component!!.className)
        val empty = book.findViewById<TextView>(R.id.emptyAddressText)
        TestServer.waitFor { empty.visibility == View.VISIBLE && empty.text.toString() == "Please sign in to see your account." }
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServersMessage() {
        val login = start(LoginActivity::class.java)
        type(login, R.id.loginEmail to "anna@example.com", R.id.loginPassword to "wrong")
        login.findViewById<View>(R.id.loginButton).performClick()
        val error = login.findViewById<TextView>(R.id.loginError)
        TestServer.waitFor { error.text.toString() == "Warning: No match for E-Mail Address and/or Password." }
        // A refused login must leave the preferences signed out.
        assertTrue(!AppPreferences.isLoggedIn(app))
    }

    @Test
    fun registerCreatesACustomerWhoCanThenSignIn() {
        val form = start(CreateAccountActivity::class.java)
        val country = form.findViewById<Spinner>(R.id.countrySpinner)
        val zone = form.findViewById<Spinner>(R.id.zoneSpinner)
        // Both spinners are filled (three countries, two zones for the default one) before
        // anything is selected.
        TestServer.waitFor { country.adapter?.count == 3 && zone.adapter?.count == 2 }
        assertEquals("United States", country.selectedItem)
        // a country without zones after one with zones: no zone goes with the address
        country.setSelection(2, false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val tAndC = form.findViewById<TextView>(R.id.tAndC)
        assertEquals("I have read and agree to the Privacy Policy", tAndC.text.toString())
        form.findViewById<View>(R.id.registerButton).performClick()
        // With the form empty, the first-name field gets an error and nothing is sent.
        assertTrue(form.findViewById<EditText>(R.id.firstName).error != null)

        type(form, R.id.firstName to "Cleo", R.id.lastName to "Dane", R.id.email to "cleo@example.com", R.id.telephone to "5550199",
            R.id.password to "pass99", R.id.confirmPassword to "pass99", R.id.address1 to "1 Bay St", R.id.city to "Boston")
        // Clicking the terms view ticks the agreement the register button requires.
        form.findViewById<View>(R.id.tAndC).performClick()
        form.findViewById<View>(R.id.registerButton).performClick()
        TestServer.waitFor { form.isFinishing }
        assertTrue(AppPreferences.isLoggedIn(app))
        assertEquals(DashBoard::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        // The last address the server stored carries zone "0", because the chosen country has no
        // zones.
        val address = TestServer.server!!.array("addresses").last().asJsonObject
        assertEquals(listOf("81", "0"), listOf(address.get("country_id").asString, address.get("zone_id").asString))

        // Clearing the customer preferences signs out, so the later login starts from nothing.
        AppPreferences.customerPrefs(app).edit().clear().commit()
        // a shop without the seller option leaves out its flag
        TestServer.answer("getRegisterData", "{\"countryData\":[]}")
        val plain = start(CreateAccountActivity::class.java)
        TestServer.waitFor { gone(plain, R.id.progress) }
        val login = start(LoginActivity::class.java)
        type(login, R.id.loginEmail to "cleo@example.com", R.id.loginPassword to "pass99")
        login.findViewById<View>(R.id.loginButton).performClick()
        TestServer.waitFor { login.isFinishing }
        // A successful login stores the customer's full name under "customerName".
        assertEquals("Cleo Dane", AppPreferences.getStringPreference(app, "customerName"))
    }

    @Test
    fun wishlistShowsTheCustomersProductsAndRemovesOne() {
        anna()
        val wishlist = start(MyWishlistActivity::class.java)
        val list = wishlist.findViewById<RecyclerView>(R.id.wishlistRecyclerview)
        TestServer.waitFor { count(list) == 2 && rowText(list, 0, R.id.wishlistName) == "Bluepeak Monitor 27" }
        assertEquals("$179.00", rowText(list, 0, R.id.wishlistPrice))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.wishlistRemove).performClick()
        TestServer.waitFor { count(list) == 1 && rowText(list, 0, R.id.wishlistName) == "Northwind Laptop 14" }
        // The removed product's id is kept in preferences as well as removed on the server.
        assertEquals(arrayListOf("42"), AppPreferences.PrefsHelper.getRemovedWishlistIds(app))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.wishlistRemove).performClick()
        // Removing the last item shows the server's empty message in place of the scrolling list.
        TestServer.waitFor { wishlist.findViewById<TextView>(R.id.messageText).text.toString() == "Your wish list is empty." }
        assertTrue(gone(wishlist, R.id.scrollView))
    }

    @Test
    fun downloadsLoadTheNextPageOnScrollAndEnqueueADownload() {
        anna()
        val downloads = start(MyDownloadsActivity::class.java)
        val list = downloads.findViewById<ListView>(R.id.mydownloadsLayout)
        // The first page holds five downloads. Selecting row 4 brings the bottom into view, and an
        // idle scroll state there asks for the next page.
        TestServer.waitFor { list.adapter?.count == 5 }
        list.setSelection(4)
        TestServer.waitFor { list.lastVisiblePosition == 4 }
        // a next page that fails is asked for again on the next scroll
        TestServer.server!!.stop()
        shadowOf(list).onScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        TestServer.waitFor { gone(downloads, R.id.myDownloadableProductRequestBar) }
        TestServer.start()
        // The restarted server is signed into again before the retry.
        anna()
        shadowOf(list).onScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        // The second page adds two rows: 5 + 2 = 7.
        TestServer.waitFor { list.adapter?.count == 7 }

        // With the permission already granted, the click goes straight to the confirm dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // getView builds row 6, the last item, even though it isn't on screen.
        list.adapter.getView(6, null, list).findViewById<View>(R.id.downloadBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, manager.requestCount)
        // downloadId is private, so reflection reads it to find the exact request that was
        // enqueued.
        val id = MyDownloadsActivity::class.java.getDeclaredField("downloadId").apply { isAccessible = true }.getLong(downloads)
        val request = shadowOf(manager.getRequest(id))
        // The download URL is the server's base URL plus the file path the row carries.
        assertEquals(TestServer.server!!.baseUrl() + "download/bm-27.icc", request.uri.toString())
        assertEquals("Monitor 27 colour profile", request.title.toString())
    }

    @Test
    fun downloadsFirstPageRefusedBrokenOrUnreachableEndsTheSpinner() {
        anna()
        // An error flag of 1 with a message is a refusal: the message goes into errorTv and the
        // spinner stops.
        TestServer.answer("getDownloadInfo", "{\"error\":1,\"message\":\"Downloads are closed.\"}")
        val refused = start(MyDownloadsActivity::class.java)
        TestServer.waitFor { gone(refused, R.id.mydownloadsprogress) }
        assertEquals("Downloads are closed.", refused.findViewById<TextView>(R.id.errorTv).text.toString())
        // A null answer gives a broken reply, and three kinds of failure must each stop the
        // spinner: refused, broken and unreachable.
        TestServer.answer("getDownloadInfo", null)
        val broken = start(MyDownloadsActivity::class.java)
        TestServer.waitFor { gone(broken, R.id.mydownloadsprogress) }
        TestServer.server!!.stop()
        val unreachable = start(MyDownloadsActivity::class.java)
        TestServer.waitFor { gone(unreachable, R.id.mydownloadsprogress) && TestServer.failureShown(unreachable) }
    }

    @Test
    fun rewardPointsAndTransactionsShowTheCustomersEntries() {
        anna()
        // The boolean extra picks the mode: "Points" lists reward points, "Transactions" lists the
        // balance entries.
        val points = start(PointsAndTransactions::class.java, Intent(app, PointsAndTransactions::class.java).putExtra("Points", true))
        val table = points.findViewById<TableLayout>(R.id.tableLayout)
        TestServer.waitFor { table.childCount == 4 }
        assertEquals("Your total number of reward points is: 235", points.findViewById<TextView>(R.id.subHeading).text.toString())

        val money = start(PointsAndTransactions::class.java, Intent(app, PointsAndTransactions::class.java).putExtra("Transactions", true))
        val rows = money.findViewById<TableLayout>(R.id.tableLayout)
        TestServer.waitFor { rows.childCount == 3 }
        assertEquals("Your current balance is $35.50", money.findViewById<TextView>(R.id.subHeading).text.toString())

        // The subheading is built from rewardText and totalPoints, so this reply must show
        // "Points: 5".
        TestServer.answer("getRewardPoint", "{\"rewardText\":\"Points\",\"totalPoints\":\"5\",\"rewardData\":[]}")
        val plain = start(PointsAndTransactions::class.java, Intent(app, PointsAndTransactions::class.java).putExtra("Points", true))
        TestServer.waitFor { plain.findViewById<TextView>(R.id.subHeading).text.toString() == "Points: 5" }
    }

    @Test
    fun dashboardHasThreeTabsWithTheCustomersAddressesOrdersAndReviews() {
        anna()
        val dashboard = start(DashBoard::class.java)
        val pager = dashboard.findViewById<ViewPager>(R.id.dashboardPager)
        assertEquals(3, pager.adapter!!.count)
        // ViewPager keeps the pages beside the current one built, so the first two tabs' texts are
        // already in the tree. The third tab is only built after switching to it.
        TestServer.waitFor { textShown(pager, "12 Lake Road") && textShown(pager, "Order #7") }
        pager.currentItem = 2
        TestServer.waitFor { textShown(pager, "Sharp picture, easy stand.") }
    }

    /**
     * Searches the view tree depth first for a TextView whose text contains the given text.
     */
    private fun textShown(root: View, text: String): Boolean {
        if (root is TextView && root.text.toString().contains(text)) return true
        if (root is android.view.ViewGroup) return (0 until root.childCount).any { textShown(root.getChildAt(it), text) }
        return false
    }

    @Test
    fun ordersPageOnScrollAndAReturnIsStoredThenShownWithItsHistory() {
        anna()
        // The orders screen must stop its progress bar even when its very first request can't
        // reach the server.
        TestServer.server!!.stop()
        val unreachable = start(MyOrders::class.java)
        TestServer.waitFor { gone(unreachable, R.id.progressBar) }
        TestServer.start()
        val orders = start(MyOrders::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.myorderRecylcerview)
        // The first page holds five orders, newest first.
        TestServer.waitFor { count(list) == 5 && rowText(list, 0, R.id.orderId).startsWith("Order #7") }
        // a next page that fails is asked for again on the next scroll
        TestServer.server!!.stop()
        // Scrolling to the last row asks for the next page. With the server stopped, that request
        // fails and the failure is shown.
        list.scrollToPosition(4)
        TestServer.waitFor { TestServer.failureShown(orders) }
        TestServer.start()
        // Scrolling back up and down again fires the scroll listener once more, which asks for the
        // same page again.
        list.scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        list.scrollToPosition(4)
        // The second page adds two orders: 5 + 2 = 7.
        TestServer.waitFor { count(list) == 7 }

        list.scrollToPosition(6)
        TestServer.waitFor { list.findViewHolderForAdapterPosition(6) != null }
        list.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.orderReturn).performClick()
        val form = next(orders, ReturnOrderRequest::class.java)
        val reason = form.findViewById<Spinner>(R.id.reason)
        TestServer.waitFor { reason.adapter?.count == 4 }
        // The return form shows the id of the order whose row was clicked.
        assertEquals("1", form.findViewById<TextView>(R.id.orderId).text.toString())
        form.findViewById<View>(R.id.dateSelector).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months start at 0, so month 10 appears as month 11 in the date text.
        picker.updateDate(2026, 10, 2)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("2026-11-02", form.findViewById<TextView>(R.id.dateAdded).text.toString())
        type(form, R.id.product to "Bluepeak Monitor 27", R.id.model to "BM-27", R.id.quantity to "1", R.id.comment to "Cracked stand")
        reason.setSelection(3)
        // Position 3 holds the reason whose id is "4"; the form keeps that id as the spinner's
        // tag, and the tag is set by the selection listener.
        TestServer.waitFor { reason.tag == "4" }
        form.findViewById<View>(R.id.submit).performClick()
        TestServer.waitFor { form.isFinishing }

        // Submitting finishes the form and opens ReturnInfo with the new return's id, "2".
        val info = next(form, ReturnInfo::class.java)
        assertEquals("2", info.intent.getStringExtra(AppConstants.returnIdKey))
        TestServer.waitFor { info.findViewById<View>(R.id.order_history).visibility == View.VISIBLE }
        assertEquals("Received Wrong Item", info.findViewById<TextView>(R.id.reason).text.toString())
        assertEquals("2026-11-02", info.findViewById<TextView>(R.id.order_date).text.toString())
        assertTrue(textShown(info.findViewById(R.id.rooView), "Pending"))
    }

    @Test
    fun returnInfoShowsAStoredReturnWithActionAndHistory() {
        anna()
        // The return to show is passed as a string id under AppConstants.returnIdKey.
        val info = start(ReturnInfo::class.java, Intent(app, ReturnInfo::class.java).putExtra(AppConstants.returnIdKey, "1"))
        TestServer.waitFor { info.findViewById<View>(R.id.order_history).visibility == View.VISIBLE }
        assertEquals("Refunded", info.findViewById<TextView>(R.id.tvAction).text.toString())
        assertEquals("Dead pixel in the corner.", info.findViewById<TextView>(R.id.comment).text.toString())
        assertTrue(textShown(info.findViewById(R.id.rooView), "Refund sent."))
    }
}
