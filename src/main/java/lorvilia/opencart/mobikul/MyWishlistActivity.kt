/*
 * Shows the signed-in customer's wishlist. onCreate checks connectivity, inflates the layout and,
 * for logged-in users, sends a get-wishlist request; guests get an alert instead. populateWishlist
 * turns the response into WishlistItem rows or an empty-state message. The callback built in
 * makeApiCall is kept in a field so refreshWishlist can reissue the same request, and onResume
 * refreshes the cart badge from stored preferences.
 */
package lorvilia.opencart.mobikul

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.adapter.WishlistAdapter
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.adaptermodel.WishlistItem
import lorvilia.opencart.mobikul.databinding.WishlistBinding
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.getwishlist.GetWishlist
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences
import lorvilia.opencart.mobikul.utils.ProgressHelper

/**
 * Activity that displays users wishlist using the api call
 * get wishlist.
 */
class MyWishlistActivity : BaseActivity() {

    /**
     * Stays null when onCreate finds no connection, so each `!!` on it below assumes the online
     * branch ran.
     */
    private var binding: WishlistBinding? = null
    private var adapter: WishlistAdapter? = null
    /**
     * Kept so refreshWishlist can send a new request with the same handler that makeApiCall
     * created.
     */
    private var wishlistCallback: Callback<GetWishlist>? = null
    /**
     * Assigned only inside populateWishlist, so reading it in refreshWishlist before the first
     * response has been handled throws UninitializedPropertyAccessException.
     */
    lateinit var spinner: ProgressBar

    @SuppressLint("WrongConstant")
    private fun populateWishlist(wishlistData: GetWishlist?) {
        // A null body or a null or empty list takes the empty-state branch and shows the server
        // message instead.
        val wishList = wishlistData?.wishlistData
        if (wishList != null && wishList.isNotEmpty()) {
            // name, price and hasOption are forced non-null per entry, so a single entry missing
            // any of them throws NullPointerException and no rows are shown.
            val recyclerView = binding!!.wishlistRecyclerview
            var wishlistList: MutableList<WishlistItem> = ArrayList()
            for (i in wishList.indices) {
                wishlistList.add(
                    WishlistItem(wishList[i].productId,
                        wishList[i].name!!,
                        wishList[i].thumb,
                        wishList[i].price!!,
                        wishList[i].formattedSpecial,
                        wishList[i].special,
                        wishList[i].stock,
                        wishList[i].hasOption!!,
                        wishList[i].dominantColor,
                        wishList[i].isAr,
                        wishList[i].model
                    ))
            }
            // A new adapter replaces any previous one, so each refresh rebuilds the list from
            // scratch; for example, three items returned after a removal leave exactly three rows.
            wishlistList.let {
                binding?.contentLayout?.visibility = View.VISIBLE
                adapter = WishlistAdapter(this, it)
                recyclerView?.adapter = adapter
                recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                spinner = binding!!.mywishlistprogress
                spinner.visibility = View.GONE
            }
        } else {
            // Hides the whole scroll view, not just the list, before the empty layout and server
            // message are shown.
            binding?.scrollView?.visibility = View.GONE
            binding?.emptyLayout?.visibility = View.VISIBLE
            binding?.messageText?.let{
                it.text = wishlistData?.message
                it.visibility = View.VISIBLE
            }
        }
        // Runs after both branches, so the progress bar ends up hidden whether rows or the empty
        // message were shown.
        spinner = binding?.mywishlistprogress!!
        spinner.visibility = View.GONE
    }

    /**
     * Trigger retrofit's call for the getWishlist api.
     */
    private fun makeApiCall(){
        wishlistCallback = object : Callback<GetWishlist> {
            // Failures are only logged; the list and spinner are left as they are and no message
            // is shown.
            override fun onFailure(call: Call<GetWishlist>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<GetWishlist>, response: Response<GetWishlist>) {
                populateWishlist(response.body())
            }
        }
        RetrofitCallback.getWishlistCall(this,RetrofitCustomCallback(wishlistCallback,this))
    }

    fun getBinding(): WishlistBinding?{
        return binding
    }

    /**
     * The spinner is shown before the request is sent, and populateWishlist hides it again when
     * the response arrives.
     */
    fun refreshWishlist(){
        spinner.visibility = View.VISIBLE
        RetrofitCallback.getWishlistCall(this,RetrofitCustomCallback(wishlistCallback,this))
    }

    override fun isOnline() {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // Counts as online only when there is an active network and it reports itself both
        // connected and available.
        setInternetAvailable(netInfo != null && netInfo.isConnected && netInfo.isAvailable)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOnline()
        // Offline, the layout is never set and only the dialog appears, which leaves binding null.
        if (!isInternetAvailable()) {
            showDialog(this)
        } else {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_my_wishlist)
            setMMobikulApplication(application as MobikulApplication)
            val toolbar = binding?.toolbarLayout?.findViewById<Toolbar>(R.id.toolbar)
            ToolbarHelper.setupToolbar(
                this,
                toolbar,
                getString(R.string.mywishlist_action_title),
                true
            )

            val isLoggedIn = AppPreferences.PrefsHelper.isLoggedIn(this)
            if (isLoggedIn) {
                makeApiCall()
                // Marked as loaded as soon as the request is sent, not when the response arrives.
                AppPreferences.PrefsHelper.setWishlistLoaded(this, true)
                binding?.continueButton?.setOnClickListener{
                    finish()
                    val mainClass = (application as MobikulApplication).mainActivityClass
                    ToolbarHelper.openActivity(this, mainClass)
                }
            } else {
                val progressHelper = ProgressHelper()
                val message = resources.getString(R.string.guest_wishlist_msg)
                progressHelper.showAlert(this, "", message)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_wishlist)?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        // The badge is updated only when itemCart is set. The count is the "cartItems" string from
        // the "customerData" preferences, defaulting to "0" when absent.
        if(itemCart != null){
            val preferences: SharedPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE)
            val icon = itemCart!!.icon as LayerDrawable
            val totalCartItems = preferences.getString("cartItems", "0")
            totalCartItems?.let {
                BadgeDrawableUtils.setCount(this, icon, it)
            }
        }
        super.onResume()
    }


}
