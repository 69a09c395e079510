/*
 * Confirms a placed order. The heading and an HTML message are read from the intent extras, the
 * stored cart count is reset to "0", and an in-app review may be requested. Both the continue
 * button and back return to the main activity. requestAppReview reads and clears the review flag
 * before onCreate sets it back to true, so the next visit to this screen finds the flag set.
 */
package lorvilia.opencart.mobikul

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.databinding.OrderPlacedBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.utils.AppPreferences

/**
 * Activity shown once an order has been placed.
 */
class OrderPlaceActivity : BaseActivity() {
    lateinit var binding : OrderPlacedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.applyLocale(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_placed)

        requestAppReview()

        // Requires a non-null extras bundle or this throws NullPointerException; a missing
        // "heading" key just leaves the text empty.
        binding.heading.text = intent.extras!!.getString("heading")

        // The message is parsed as HTML, so markup in it shows up as formatting.
        binding.msg.text = Html.fromHtml(intent.extras!!.getString("message"))

        val toolbar = binding.toolbarLayout?.findViewById<Toolbar>(R.id.toolbar)
        ToolbarHelper.setupToolbar(this,toolbar,getString(R.string.order_placed),true)
        // Writes "0" to the cart count so a badge read from "cartItems" in these preferences shows
        // an empty cart.
        ToolbarHelper.editPreferences(this,
            AppConstants.PreferenceKeys.customerPreferencesName()) {
            putString("cartItems", "0")
        }

        binding.continueButton.setOnClickListener {
            val mainClass = (application as MobikulApplication).mainActivityClass
            // mainActivityClass is asserted non-null here. The "updateHome" extra is passed to the
            // main activity before this screen finishes.
            ToolbarHelper.openActivity(this, mainClass!!) {
                putExtra("updateHome", true)
            }
            finish()
        }
        // Set after requestAppReview has already checked and cleared the flag, so it takes effect
        // only for the next order.
        AppPreferences.PrefsHelper.setReviewFlag(this, true)
    }

    /**
     * Asks for an in-app review when the review flag is set, clearing the flag first.
     */
    fun requestAppReview() {
        val prefsHelper = AppPreferences.PrefsHelper
        val shouldRequestReview = prefsHelper.shouldRequestReview(this)

        if (shouldRequestReview) {
            prefsHelper.setReviewFlag(this, false)
            val manager: ReviewManager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener { _ -> }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onBackPressed() {
        System.out.println(" ************************** ")
        val mainClass = (application as MobikulApplication).mainActivityClass
        val intentToHome = Intent(this, mainClass)
        // With CLEAR_TOP, activities above an existing main activity in the task are removed, and
        // finish drops this screen too, so back never returns to checkout.
        intentToHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intentToHome)
        finish()
    }

}
