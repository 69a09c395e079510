/*
 * Loads one product's details from the server by the id extra, fills the page and saves the
 * product as recently viewed, then lets the user add it to the cart. The time field's click
 * listener gets the shared calendar and a date listener that writes the picked date into both the
 * calendar and the date field. Add to cart reads the two option fields only while the options
 * block is visible. The server's answer appears in a dialog kept in the companion, so a tap
 * listener elsewhere can close it.
 */
package lorvilia.opencart.mobikul

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.shop.CartDetails
import lorvilia.opencart.mobikul.model.shop.ProductDetail
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.roomdatabase.AppDatabase
import lorvilia.opencart.mobikul.roomdatabase.RecentProduct
import lorvilia.opencart.mobikul.utils.AppPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar
import java.util.Locale

/**
 * The product page for the extras "idOfProduct" and "nameOfProduct": the product from the server, recorded as
 * recently viewed. A product with a date and time option shows a time field whose picker goes on to the date picker
 * while the date field is empty (TimePickerClickListener and its listeners). Add to cart sends the option with the
 * product and shows the server's answer in a dialog that a tap closes.
 */
class ViewProductSimple : BaseActivity() {
    private var dateSelected = false
    /**
     * A value of -1 marks no pick yet, and currentHour and currentMinute then fall back to the
     * calendar's hour and minute.
     */
    private var selectedHour = -1
    private var selectedMinute = -1
    /**
     * One calendar is shared with the time picker's listener and updated by the date listener
     * below, so both work on the same date and time.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Both fields are set in onCreate before any click can reach them.
     */
    lateinit var timeField: EditText
    lateinit var dateField: EditText

    fun setDateSelected(selected: Boolean) {
        dateSelected = selected
    }

    fun setSelectedHour(hour: Int) {
        selectedHour = hour
    }

    fun setSelectedMinute(minute: Int) {
        selectedMinute = minute
    }

    /** The picked hour, or the current one before any pick. */
    fun currentHour(): Int = if (selectedHour >= 0) selectedHour else calendar.get(Calendar.HOUR_OF_DAY)

    fun currentMinute(): Int = if (selectedMinute >= 0) selectedMinute else calendar.get(Calendar.MINUTE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_product_simple)
        // A missing id becomes an empty string, which is still sent in the detail and cart
        // requests.
        val productId = intent.getStringExtra("idOfProduct") ?: ""
        ToolbarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar), intent.getStringExtra("nameOfProduct") ?: "", true)
        timeField = findViewById(R.id.optionTime)
        dateField = findViewById(R.id.optionDate)
        timeField.setOnClickListener(TimePickerClickListener(this, timeField, dateField, calendar,
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                calendar.set(year, month, day)
                // DatePickerDialog months count from zero, so one is added. Year, month and day
                // are zero-padded to four, two and two digits, and Locale.US keeps the digits
                // ASCII.
                dateField.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
            }))
        val addToCart = findViewById<Button>(R.id.addToCart)
        addToCart.setOnClickListener { addToCart(productId) }
        RetrofitCallback.productDetailCall(this, productId, RetrofitCustomCallback(object : Callback<ProductDetail> {
            override fun onResponse(call: Call<ProductDetail>, response: Response<ProductDetail>) {
                // An empty body ends the callback with nothing shown and the product not recorded.
                val product = response.body() ?: return
                // A nonzero error puts the server's message in the description field and stops.
                // Name, price, options and the recently viewed record are skipped, and the cart
                // button is not enabled here.
                if (product.error != 0) {
                    findViewById<TextView>(R.id.productDescription).text = product.message
                    return
                }
                findViewById<TextView>(R.id.productName).text = product.name
                findViewById<TextView>(R.id.productPrice).text = product.price
                findViewById<TextView>(R.id.productDescription).text = product.description
                // The options block, and with it the date and time fields, shows only for a
                // product with a date and time option; addToCart checks this same visibility.
                findViewById<View>(R.id.productOptions).visibility = if (product.hasDateTimeOption) View.VISIBLE else View.GONE
                addToCart.isEnabled = true
                val recent = RecentProduct()
                recent.productId = productId
                recent.name = product.name
                recent.price = product.price
                // Records the product under the id from the intent, not one from the response.
                AppDatabase.insertRecentProduct(this@ViewProductSimple, recent)
            }

            override fun onFailure(call: Call<ProductDetail>, t: Throwable) {
            }
        }, this))
    }

    private fun addToCart(productId: String) {
        // The option is the date and time joined by a space and trimmed. With the date empty and
        // the time 10:30 it is just 10:30, and with both empty it is empty. Hidden options send an
        // empty string.
        val option = if (findViewById<View>(R.id.productOptions).visibility == View.VISIBLE)
            "${dateField.text} ${timeField.text}".trim() else ""
        // Always adds a quantity of 1.
        RetrofitCallback.addToCartCall(this, productId, "1", option, RetrofitCustomCallback(object : Callback<CartDetails> {
            override fun onResponse(call: Call<CartDetails>, response: Response<CartDetails>) {
                val answer = response.body() ?: return
                // Only a successful add updates the stored cart count; the dialog below shows the
                // answer's message either way.
                if (answer.error == 0) {
                    AppPreferences.PrefsHelper.setCartCount(this@ViewProductSimple, answer.cartCount.toString())
                }
                val message = TextView(this@ViewProductSimple)
                message.text = answer.message
                message.setPadding(48, 48, 48, 48)
                // The whole message view is the tap target for closing.
                message.setOnClickListener(DismissCurrentDialogListener)
                // Kept in the companion so the shared listener can find it; each answer replaces
                // the reference, which all instances of the activity share.
                currentDialog = Dialog(this@ViewProductSimple)
                currentDialog!!.setContentView(message)
                currentDialog!!.show()
            }

            override fun onFailure(call: Call<CartDetails>, t: Throwable) {
            }
        }, this))
    }

    companion object {
        private var currentDialog: Dialog? = null

        /** The open add-to-cart answer dialog, which DismissCurrentDialogListener closes. */
        fun getDialog(): Dialog? = currentDialog
    }
}
