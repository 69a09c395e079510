package lorvilia.opencart.mobikul

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.shop.CartDetails
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences
import lorvilia.opencart.mobikul.utils.ProgressHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The shopping cart: its lines and total from the server. Checkout opens CheckoutActivity, at the address step
 * ("check") for a signed-in customer.
 */
class Cart : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        ToolbarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar), getString(R.string.cart), true)
        findViewById<Button>(R.id.cartCheckout).setOnClickListener {
            ToolbarHelper.openActivity(this, CheckoutActivity::class.java) {
                if (AppPreferences.isLoggedIn(this@Cart)) putExtra("check", true)
            }
        }
        ProgressHelper.LoadingDialog.getInstance().show(this)
        RetrofitCallback.cartDetailsCall(this, RetrofitCustomCallback(object : Callback<CartDetails> {
            override fun onResponse(call: Call<CartDetails>, response: Response<CartDetails>) {
                ProgressHelper.LoadingDialog.dismiss()
                val cart = response.body() ?: return
                val lines = cart.products.orEmpty().map {
                    "${it.name} x ${it.quantity}  ${it.total}" + if (it.option.isNullOrEmpty()) "" else "\n${it.option}"
                }
                findViewById<ListView>(R.id.cartLines).adapter =
                    ArrayAdapter(this@Cart, android.R.layout.simple_list_item_1, lines)
                findViewById<TextView>(R.id.cartTotal).text =
                    if (lines.isEmpty()) getString(R.string.cart_empty) else getString(R.string.cart_total, cart.total)
                findViewById<Button>(R.id.cartCheckout).isEnabled = lines.isNotEmpty()
                AppPreferences.PrefsHelper.setCartCount(this@Cart, cart.cartCount.toString())
            }

            override fun onFailure(call: Call<CartDetails>, t: Throwable) {
                ProgressHelper.LoadingDialog.dismiss()
            }
        }, this))
    }
}
