/*
 * Robolectric tests of the network paths all screens share through RetrofitCustomCallback, run
 * against a local TestServer that is started before each test and stopped after it. One test
 * checks that a token the server no longer knows is replaced by a new login for the same customer,
 * after which the request is repeated. The other two check that a broken re-login and an
 * unreachable server both end in the failure snackbar, whose retry restarts the screen.
 */
package lorvilia.opencart.mobikul

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.activity.CMSPage
import lorvilia.opencart.mobikul.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer

/** The shared network paths of RetrofitCustomCallback (the cart redirect is in ShopTest). */
@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun tearDown() = TestServer.stop()

    @Test
    fun staleTokenLogsInAgainForTheSameCustomerAndRepeatsTheRequest() {
        TestServer.signIn(app, "anna@example.com", "secret1")
        val oldToken = AppPreferences.getToken(app, "")
        // the server forgets its sessions, as after a restart
        (ShopServer::class.java.getDeclaredField("sessions").apply { isAccessible = true }.get(TestServer.server) as MutableMap<*, *>).clear()
        val wishlist = Robolectric.buildActivity(MyWishlistActivity::class.java).setup().get()
        val list = wishlist.findViewById<RecyclerView>(R.id.wishlistRecyclerview)
        // The wishlist can only fill after a fresh login and a repeated request, and the stored
        // token must then have changed.
        TestServer.waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        assertNotEquals(oldToken, AppPreferences.getToken(app, ""))
    }

    @Test
    fun brokenReLoginFailsTheRequestWithTheSnackbar() {
        // The re-login reply is made broken, so the page's request has to fail and show the
        // snackbar.
        TestServer.answer("apiLogin", null)
        val page = Robolectric.buildActivity(CMSPage::class.java, Intent(app, CMSPage::class.java).putExtra("id", "4")).setup().get()
        TestServer.waitFor { TestServer.failureShown(page) }
    }

    @Test
    fun failedRequestShowsASnackbarWhoseRetryRestartsTheScreen() {
        TestServer.server!!.stop() // the base URL now answers nothing
        val intent = Intent(app, CMSPage::class.java).putExtra("id", "4").putExtra("title", "About Us")
        val page = Robolectric.buildActivity(CMSPage::class.java, intent).setup().get()
        var retry: View? = null
        TestServer.waitFor { retry = page.findViewById(com.google.android.material.R.id.snackbar_action); retry != null }
        // Retry finishes the page and starts the same component again.
        retry!!.performClick()
        assertTrue(page.isFinishing)
        assertEquals(intent.component, shadowOf(page).nextStartedActivity.component)
    }
}
