/*
 * Hosts a multi-step checkout screen. onCreate inflates the data-bound layout, checks
 * connectivity, sizes the step indicator images and places either AddressFragment2 or
 * LoginFragment into checkout_container, using the fragment's simple class name as the tag.
 * onBackPressed reads the name of the top back-stack entry, compares it with the step fragments'
 * simple names, pops that entry and recolours the step lines and indicator images to match the
 * step now shown. onActivityResult restarts the screen by finishing and relaunching the same
 * intent. binding is only assigned in onCreate, and later methods dereference it with !!, so they
 * depend on onCreate having run first.
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import lorvilia.opencart.mobikul.databinding.ActivityCheckoutBinding
import lorvilia.opencart.mobikul.fragment.AddressFragment2
import lorvilia.opencart.mobikul.fragment.BillingFragment
import lorvilia.opencart.mobikul.fragment.LoginFragment
import lorvilia.opencart.mobikul.fragment.PaymentFragment
import lorvilia.opencart.mobikul.fragment.ReviewFragment
import lorvilia.opencart.mobikul.fragment.ShippingFragment
import lorvilia.opencart.mobikul.handlers.CheckoutListener
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.DimensionUtils
import lorvilia.opencart.mobikul.helper.ToolbarHelper

class CheckoutActivity : BaseActivity() {
    /**
     * Readable from outside but writable only here; it stays null until
     * DataBindingUtil.setContentView runs in onCreate.
     */
    public var binding: ActivityCheckoutBinding? = null
        private set
    /**
     * Restarts the screen in onActivityResult only when the result is RESULT_OK.
     */
    private val requestCodeRestart = 101
    /**
     * A result for this request restarts the screen whatever its resultCode.
     */
    private val requestCodeAddress = 201
    /**
     * This result code restarts the screen for any request code that the earlier branches did not
     * match.
     */
    private val resultCodeRestart = 200

    /**
     * Gives the five step indicator images 10px padding on every side, the same square size and
     * 10px top and bottom margins.
     */
    private fun applyImageLayout() {
        val padding = 10
        binding?.billingAddressImage?.setPadding(padding, padding, padding, padding)
        binding?.billingAddressImage1?.setPadding(padding, padding, padding, padding)
        binding?.shippingAddressImage?.setPadding(padding, padding, padding, padding)
        binding?.paymentMethodImage?.setPadding(padding, padding, padding, padding)
        binding?.confirmOrderImage?.setPadding(padding, padding, padding, padding)

        val screenDimension: Double = DimensionUtils.dimension().toDouble()
        // Each side is the DimensionUtils value divided by 14.4 and truncated. For example, 1080
        // gives 75 and 720 gives 50.
        val params = LinearLayout.LayoutParams((screenDimension / 14.4).toInt(), (screenDimension / 14.4).toInt())

        params.setMargins(0, 10, 0, 10)

        binding?.billingAddressImage?.setLayoutParams(params)
        binding?.billingAddressImage1?.setLayoutParams(params)
        binding?.shippingAddressImage?.setLayoutParams(params)
        binding?.paymentMethodImage?.setLayoutParams(params)
        binding?.confirmOrderImage?.setLayoutParams(params)
    }

    /**
     * Returns true only when an active network exists and reports both connected and available;
     * when there is no active network, it returns false.
     */
    fun checkConn(): Boolean {
        val cm = applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return (netInfo != null && netInfo.isConnected
                && netInfo.isAvailable)
    }

    /**
     * The branches are checked in order. A request of 101 that comes back RESULT_CANCELED (0)
     * fails the first and third checks, so nothing happens. Relaunching with the same intent keeps
     * extras such as "check", so onCreate picks the same first fragment again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeRestart && resultCode == Activity.RESULT_OK) {
            finish()
            startActivity(intent)
        }
        else if (requestCode == requestCodeAddress) {
            finish()
            startActivity(intent)
        }
        else if (resultCode == resultCodeRestart) {
            finish()
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // Pops the current checkout step and updates the step indicators to match
        val count = this.supportFragmentManager.backStackEntryCount
        val checkout_selected = AppCompatResources.getDrawable(this, R.drawable.checkout_selected)
        val checkout_unselected = AppCompatResources.getDrawable(this, R.drawable.checkout_unselected)

        // With a single entry or none left, the activity closes instead of popping, which would
        // leave the container empty.
        if (count > 1) {
            // The top entry is the step currently shown, and its name is matched below without
            // regard to case.
            val backEntry = this.supportFragmentManager
                    .getBackStackEntryAt(count - 1)
            val str = backEntry.name
            println(" ************** tag " + str)
            println(" ************** tag " + PaymentFragment::class.java.simpleName)
            println(" ************** tag " + PaymentFragment::class.java.name)
            println(" ************** tag " + str.equals(PaymentFragment::class.java.simpleName, ignoreCase = true))
            println(" ************** tag " + count)
            // Leaving billing turns the billing and shipping lines blue, greys the payment line
            // and marks the first three step images as selected.
            if (str.equals(BillingFragment::class.java.simpleName, ignoreCase = true)) {
                this.supportFragmentManager.popBackStackImmediate()
                binding!!.billingLine.setBackgroundColor(Color.parseColor("#1D89E3"))
                binding!!.shippingLine.setBackgroundColor(Color.parseColor("#1D89E3"))
                binding!!.paymentLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))

                binding!!.billingAddressImage.setBackground(checkout_selected)
                binding!!.shippingAddressImage.setBackground(checkout_selected)
                binding!!.paymentMethodImage.setBackground(checkout_selected)

            } else if (str.equals(ShippingFragment::class.java.simpleName, ignoreCase = true)) {
                this.supportFragmentManager.popBackStackImmediate()
                binding!!.billingAddressImage.setBackground(checkout_selected)
                binding!!.billingLine.setBackgroundColor(Color.parseColor("#1D89E3"))
                binding!!.shippingAddressImage.setBackground(checkout_selected)
                binding!!.shippingLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.paymentLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.paymentMethodImage.setBackground(checkout_unselected)

            } else if (str.equals(PaymentFragment::class.java.simpleName, ignoreCase = true)) {
                this.supportFragmentManager.popBackStackImmediate()
                binding!!.billingLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.shippingLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.paymentLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                // A count of 2 means a single entry remains after the pop, so the
                // billingAddressImage1 step is also cleared.
                if (count == 2) {
                    binding!!.billingAddressImage1.setBackground(checkout_unselected)
                }

                binding!!.billingLine1.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.billingAddressImage.setBackground(checkout_selected)
                binding!!.shippingAddressImage.setBackground(checkout_unselected)
                binding!!.paymentMethodImage.setBackground(checkout_unselected)

            } else if (str.equals(ReviewFragment::class.java.simpleName, ignoreCase = true)) {
                this.supportFragmentManager.popBackStackImmediate()
                binding!!.billingLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.shippingLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.paymentLine.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.billingLine1.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray_color1))
                binding!!.billingAddressImage.setBackground(checkout_selected)
                binding!!.shippingAddressImage.setBackground(checkout_unselected)
                binding!!.paymentMethodImage.setBackground(checkout_unselected)
                binding!!.billingAddressImage1.setBackground(checkout_unselected)
            } else {
                super.onBackPressed()
                overridePendingTransition(R.anim.nothing, R.anim.fadeout)
                finish()
                return
            }

            // Every popped step clears the confirm-order indicator.
            binding!!.confirmOrderImage.setBackground(checkout_unselected)

        } else {
            finish()
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.setupActivity(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Assigned before any other use, because the keyboard call, the handler and
        // applyImageLayout all read it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_checkout2)
        hideSoftKeyboard(binding!!.root)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        ToolbarHelper.setupToolbar(this, toolbar, getString(R.string.checkout), true)
        // The cross icon finishes the activity directly, so it skips the step-by-step unwinding in
        // onBackPressed.
        toolbar!!.setNavigationIcon(R.drawable.cross_black)
        toolbar.setNavigationOnClickListener { finish() }
        // When offline, the screen only shows the dialog. The handler, the image sizing and the
        // first fragment are all skipped, so the container stays empty.
        if (!checkConn())
            showDialog(this)
        else {
            binding?.setHandler(CheckoutListener(this))
            applyImageLayout()
            val fragment: Fragment
            val fragmentClass: Class<out Fragment>
            // Only the presence of the "check" extra matters; its value is ignored.
            if (intent.hasExtra("check")) {
                fragment = AddressFragment2()
                fragmentClass = AddressFragment2::class.java
            } else {
                fragment = LoginFragment()
                fragmentClass = LoginFragment::class.java
            }
            // The simple class name passed as the tag matches the naming that onBackPressed
            // compares against.
            ToolbarHelper.setFragment(this, R.id.checkout_container, fragment, fragmentClass.simpleName)
        }
    }


    /**
     * Both menu callbacks return true without calling super or adding items, so this class
     * contributes no menu entries.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }


}
