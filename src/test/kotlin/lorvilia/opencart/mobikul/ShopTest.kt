/*
 * Drives the app's product, cart and checkout screens under Robolectric against a shop server that
 * is started fresh before every test and stopped after it. Each test signs a customer in or stays
 * a guest, starts an activity, and then polls with TestServer.waitFor until the server's answers
 * have reached the views, because those answers arrive on other threads. The checkout tests walk
 * the steps through pass. Afterwards they check the step indicators' drawables, the line colours
 * and the order the server stored.
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import lorvilia.opencart.mobikul.fragment.AddressFragment2
import lorvilia.opencart.mobikul.fragment.BillingFragment
import lorvilia.opencart.mobikul.fragment.LoginFragment
import lorvilia.opencart.mobikul.fragment.PaymentFragment
import lorvilia.opencart.mobikul.fragment.ReviewFragment
import lorvilia.opencart.mobikul.fragment.ShippingFragment
import lorvilia.opencart.mobikul.roomdatabase.AppDatabase
import lorvilia.opencart.mobikul.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class ShopTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The hex literal is too large for an Int, so Kotlin types it as Long. toInt keeps the low 32
     * bits, which gives the colour Int that ColorDrawable.color returns for a reached step line.
     */
    private val blue = 0xFF1D89E3.toInt()

    @Before
    fun setUp() {
        // TestServer.start stops any running server first, so a server left over by a failed test
        // is replaced and not shared.
        TestServer.start()
    }

    @After
    fun tearDown() = TestServer.stop()

    /**
     * Signs in through the app's own calls and returns only once the customer's login is stored in
     * preferences.
     */
    private fun anna() = TestServer.signIn(app, "anna@example.com", "secret1")

    /**
     * setup() takes the activity through create, start and resume. The default intent carries no
     * extras, so CheckoutActivity started this way lacks the "check" extra that the cart adds.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Null until the checkout has attached its first step fragment.
     */
    private fun top(a: CheckoutActivity): Fragment? = a.supportFragmentManager.findFragmentById(R.id.checkout_container)

    private fun choices(f: Fragment) = f.requireView().findViewById<RadioGroup>(R.id.stepChoices)

    /** Waits for the step to show with its choices from the server, picks the one at index, and goes on. */
    private fun pass(a: CheckoutActivity, step: Class<out Fragment>, count: Int, index: Int = 0): Fragment {
        // All three parts of the condition are needed. Until the new step is on top, the previous
        // step's fragment still answers top(a). Until its view exists, requireView throws. The
        // radio buttons appear only after the server's answer, so clicking earlier would hit an
        // empty group.
        TestServer.waitFor { top(a)?.javaClass == step && top(a)!!.view != null && choices(top(a)!!).childCount == count }
        val f = top(a)!!
        // With count 0 nothing is ticked, and the step is continued as it stands.
        if (count > 0) (choices(f).getChildAt(index) as RadioButton).isChecked = true
        f.requireView().findViewById<View>(R.id.stepContinue).performClick()
        return f
    }

    private fun selected(a: Activity, v: View) =
        v.background.constantState == AppCompatResources.getDrawable(a, R.drawable.checkout_selected)!!.constantState

    /**
     * Throws ClassCastException if the background is anything other than a plain ColorDrawable.
     */
    private fun color(v: View) = (v.background as ColorDrawable).color

    /**
     * Orders are appended to the store's array, so the last element is the one the checkout just
     * placed.
     */
    private fun lastOrder() = TestServer.server!!.array("orders").last().asJsonObject

    @Test
    fun offlineCheckoutClosesOnBack() {
        // With no active network info, ConnectivityManager reports no connection to the checkout.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val checkout = start(CheckoutActivity::class.java)
        checkout.onBackPressed()
        assertTrue(checkout.isFinishing)
    }

    @Test
    fun cartShowsTheCustomersLinesAndTotal() {
        anna()
        val cart = start(Cart::class.java)
        val lines = cart.findViewById<ListView>(R.id.cartLines)
        TestServer.waitFor { lines.adapter?.count == 2 }
        // $202.00 is the line total for two phones, not the unit price. Adding the monitor's
        // $179.00 gives the $381.00 checked below.
        assertEquals("Kestrel Phone X x 2  \$202.00", lines.adapter.getItem(0))
        assertEquals("Bluepeak Monitor 27 x 1  \$179.00\n2026-12-24 10:30", lines.adapter.getItem(1))
        assertEquals("Total: \$381.00", cart.findViewById<TextView>(R.id.cartTotal).text.toString())
        cart.findViewById<View>(R.id.cartCheckout).performClick()
        val next = shadowOf(cart).nextStartedActivity
        assertEquals(CheckoutActivity::class.java.name, next.component!!.className)
        // This is the same extra that the other checkout tests add by hand as true, in order to
        // start as if from the cart.
        assertTrue(next.hasExtra("check"))
    }

    @Test
    fun guestsCartGoesThroughTheCheckoutStepsToAStoredOrder() {
        // There is no sign-in call here, so the cart and checkout below run as a guest.
        val product = start(ViewProductSimple::class.java, Intent(app, ViewProductSimple::class.java).putExtra("idOfProduct", "47"))
        val add = product.findViewById<View>(R.id.addToCart)
        TestServer.waitFor { add.isEnabled }
        add.performClick()
        // Three entries: the guest's new line joins the two that the cart test shows for the
        // signed-in customer.
        TestServer.waitFor { TestServer.server!!.array("cart").size() == 3 }
        val cart = start(Cart::class.java)
        TestServer.waitFor { cart.findViewById<ListView>(R.id.cartLines).adapter?.count == 1 }
        cart.findViewById<View>(R.id.cartCheckout).performClick()
        // Robolectric does not launch the next activity itself, so the checkout is built from the
        // intent the cart sent, keeping its extras.
        val checkout = start(CheckoutActivity::class.java, shadowOf(cart).nextStartedActivity)
        // A guest's checkout opens on the login step, which the signed-in tests never see.
        TestServer.waitFor { top(checkout) is LoginFragment && top(checkout)!!.view != null }
        val login = top(checkout)!!.requireView()
        login.findViewById<EditText>(R.id.checkoutEmail).setText("anna@example.com")
        login.findViewById<EditText>(R.id.checkoutPassword).setText("secret1")
        login.findViewById<View>(R.id.checkoutLoginButton).performClick()
        // Picks the second address. The stored order's shipping address later holds 4 Mill Lane,
        // while the first choice shown here holds 12 Lake Road.
        val address = pass(checkout, AddressFragment2::class.java, 2, 1)
        // Signing in inside the checkout stores the login just as the app's own sign-in does.
        assertTrue(AppPreferences.isLoggedIn(app))
        assertTrue((choices(address).getChildAt(0) as RadioButton).text.contains("12 Lake Road"))
        pass(checkout, BillingFragment::class.java, 2)
        // the guest's tablet joins the customer's 381.00: 710.00 reaches free shipping's minimum
        val shipping = pass(checkout, ShippingFragment::class.java, 2, 1)
        // The second shipping choice is the one picked, and its price is zero.
        assertEquals("Free Shipping \$0.00", (choices(shipping).getChildAt(1) as RadioButton).text.toString())
        pass(checkout, PaymentFragment::class.java, 2, 1)
        TestServer.waitFor { top(checkout) is ReviewFragment && top(checkout)!!.view != null }
        val review = top(checkout)!!.requireView()
        // $710.00 is the customer's $381.00 plus $329.00 for product 47, with nothing added for
        // free shipping.
        TestServer.waitFor { review.findViewById<TextView>(R.id.stepDetails).text.contains("Total: \$710.00") }
        val b = checkout.binding!!
        // Once the review step is reached, all five step images show the selected drawable.
        for (image in listOf(b.billingAddressImage1, b.billingAddressImage, b.shippingAddressImage, b.paymentMethodImage, b.confirmOrderImage)) {
            assertTrue(selected(checkout, image))
        }
        assertEquals(blue, color(b.paymentLine))

        review.findViewById<View>(R.id.stepContinue).performClick()
        // Confirming the review places the order and finishes the checkout activity.
        TestServer.waitFor { checkout.isFinishing }
        val order = lastOrder()
        assertEquals(8, order.get("order_id").asInt)
        assertEquals(1, order.get("customer_id").asInt)
        assertEquals(710.0, order.get("total").asDouble, 0.001)
        // Products 40 and 42 come from the customer's cart and 47 from the guest's, in that order.
        assertEquals(listOf(40, 42, 47), order.getAsJsonArray("products").map { it.asJsonObject.get("product_id").asInt })
        assertEquals("Bank Transfer", order.get("payment_method").asString)
        assertTrue(order.get("shipping_address").asString.contains("4 Mill Lane"))
        // Guest lines may have no customer_id, and Gson's get then returns null, so the safe call
        // counts only customer 1's lines, which placing the order removed.
        assertEquals(0, TestServer.server!!.array("cart").count { it.asJsonObject.get("customer_id")?.asInt == 1 })

        // A non-zero count is set first, so the next assertion shows that the order-placed screen
        // itself resets it to "0".
        AppPreferences.PrefsHelper.setCartCount(app, "3")
        val placed = start(OrderPlaceActivity::class.java, shadowOf(checkout).nextStartedActivity)
        assertEquals("Your order has been placed!", placed.binding.heading.text.toString())
        assertTrue(placed.binding.msg.text.toString().contains("Your order #8 has been successfully processed!"))
        assertEquals("0", AppPreferences.PrefsHelper.getFromPreferences(app, "cartItems"))
    }

    @Test
    fun backStepsBackWithTheIndicators() {
        anna()
        // Starts as the cart does. Since the customer is already signed in, the first step is the
        // address step, not the login step.
        val checkout = start(CheckoutActivity::class.java, Intent(app, CheckoutActivity::class.java).putExtra("check", true))
        pass(checkout, AddressFragment2::class.java, 2)
        pass(checkout, BillingFragment::class.java, 2)
        // There is only one shipping choice here: without the guest's tablet the cart stays at
        // $381.00, below the minimum that the free shipping needs.
        pass(checkout, ShippingFragment::class.java, 1)
        TestServer.waitFor { top(checkout) is PaymentFragment }
        val b = checkout.binding!!
        val gray = app.getColor(R.color.light_gray_color1)

        // Each back press pops exactly one step. The assertions pin the line colours and images
        // that each pop leaves behind.
        checkout.onBackPressed()
        assertTrue(top(checkout) is ShippingFragment)
        assertEquals(listOf(gray, gray, gray), listOf(color(b.billingLine), color(b.shippingLine), color(b.paymentLine)))
        assertTrue(selected(checkout, b.billingAddressImage))
        assertFalse(selected(checkout, b.shippingAddressImage) || selected(checkout, b.paymentMethodImage))

        checkout.onBackPressed()
        assertTrue(top(checkout) is BillingFragment)
        assertEquals(listOf(blue, gray), listOf(color(b.billingLine), color(b.shippingLine)))
        assertTrue(selected(checkout, b.billingAddressImage) && selected(checkout, b.shippingAddressImage))
        assertFalse(selected(checkout, b.paymentMethodImage) || selected(checkout, b.confirmOrderImage))

        checkout.onBackPressed()
        assertTrue(top(checkout) is AddressFragment2)
        assertEquals(listOf(blue, blue, gray), listOf(color(b.billingLine), color(b.shippingLine), color(b.paymentLine)))
        assertTrue(selected(checkout, b.paymentMethodImage))

        checkout.onBackPressed()
        // Pressing back on the first step closes the checkout instead of popping a step.
        assertTrue(checkout.isFinishing)
    }

    @Test
    fun checkoutWithAnEmptyCartGoesBackToTheCart() {
        anna()
        // Gson's JsonObject.add replaces the existing "cart" member, so every customer's cart
        // lines are gone.
        TestServer.server!!.store.add("cart", JsonArray())
        val checkout = start(CheckoutActivity::class.java, Intent(app, CheckoutActivity::class.java).putExtra("check", true))
        pass(checkout, AddressFragment2::class.java, 2)
        pass(checkout, BillingFragment::class.java, 2)
        // The empty cart is found after the billing step. The checkout then finishes and starts
        // the Cart screen, as asserted next.
        TestServer.waitFor { checkout.isFinishing }
        assertEquals(Cart::class.java.name, shadowOf(checkout).nextStartedActivity.component!!.className)
    }

    @Test
    fun productTimeThenDateFillTheOptionFieldsAndGoWithTheProductToTheCart() {
        anna()
        val intent = Intent(app, ViewProductSimple::class.java).putExtra("idOfProduct", "42").putExtra("nameOfProduct", "Bluepeak Monitor 27")
        val product = start(ViewProductSimple::class.java, intent)
        val options = product.findViewById<View>(R.id.productOptions)
        // The options become visible only after the product's answer has arrived from the server.
        TestServer.waitFor { options.visibility == View.VISIBLE }
        assertEquals("\$179.00", product.findViewById<TextView>(R.id.productPrice).text.toString())
        // Opening the product alone records it in the recent-products database.
        assertTrue(AppDatabase.getRecentProducts(app).any { it.productId == "42" })

        // without a date and time the server refuses the product
        product.findViewById<View>(R.id.addToCart).performClick()
        TestServer.waitFor { ViewProductSimple.getDialog()?.isShowing == true }
        val refusal = dialogText()!!
        assertEquals("Delivery date and time required!", refusal.text.toString())
        // A click on the message text closes the dialog, as the next line confirms.
        refusal.performClick()
        assertFalse(ViewProductSimple.getDialog()!!.isShowing)

        // Tapping the time field opens a time picker. Confirming it opens a date picker, so the
        // time comes before the date.
        product.timeField.performClick()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(14, 5)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Minutes are not zero-padded: hour 14 and minute 5 give "14:5".
        assertEquals("14:5", product.timeField.text.toString())
        assertEquals(14, product.currentHour())
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so month 11 appears as 12 in the date field.
        date.updateDate(2026, 11, 24)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work that the confirm click left queued on the main looper before the field is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals("2026-12-24", product.dateField.text.toString())

        product.findViewById<View>(R.id.addToCart).performClick()
        TestServer.waitFor { dialogText()!!.text.startsWith("Success") }
        val line = TestServer.server!!.array("cart").last().asJsonObject
        // The date and the unpadded time are joined with a space into the cart line's option.
        assertEquals("2026-12-24 14:5", line.get("option").asString)
        // The result is 4 because the customer's cart quantities of 2 and 1 come to 3, and the
        // product just added brings the count to 4.
        assertEquals("4", AppPreferences.PrefsHelper.getFromPreferences(app, "cartItems"))
    }

    /** The text of the add-to-cart answer dialog. */
    private fun dialogText(): TextView? = ViewProductSimple.getDialog()?.findViewById<View>(android.R.id.content)
        ?.let { (it as ViewGroup).getChildAt(0) as TextView? }
}
