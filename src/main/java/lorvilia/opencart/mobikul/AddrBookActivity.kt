/*
 * Shows the user's saved addresses. onCreate checks connectivity, binds the layout and toolbar,
 * then makeApiCall requests the address list through RetrofitCallback. The response handler fills
 * a RecyclerView through AddressAdapter. Adding or editing an address opens NewAddressForm for a
 * result under addressRequestCode. A RESULT_OK return reuses the callback stored by makeApiCall to
 * reload the list and passes RESULT_OK on. Backing out reports backResultCode instead.
 */
package lorvilia.opencart.mobikul

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.adapter.AddressAdapter
import lorvilia.opencart.mobikul.data.AddressItem
import lorvilia.opencart.mobikul.databinding.AddrBookBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences

class AddrBookActivity : BaseActivity() {
    /**
     * Set only by isOnline; onCreate reads it to choose between the offline dialog and building
     * the screen.
     */
    private var networkAvailable = false
    private var binding: AddrBookBinding? = null
    /**
     * Assigned in makeApiCall and reused by onActivityResult, so a reload runs the same response
     * handling.
     */
    private var addressCallback: Callback<GetAddress>? = null
    private var addressAdapter: AddressAdapter? = null
    /**
     * Created empty in onCreate before the first request, then cleared and refilled on each
     * successful response; the adapter is built over this same list.
     */
    private var addresses: ArrayList<AddressItem>? = null
    /**
     * Request code shared by the add and edit launches, checked again in onActivityResult.
     */
    private var addressRequestCode = 1
    /**
     * Sent to the caller when the user backs out, so the caller can tell it apart from RESULT_OK.
     */
    private val backResultCode = 201

    private fun makeApiCall() {
        addressCallback = object : Callback<GetAddress> {
            // Failures are only logged, so the progress view and list stay as they were.
            override fun onFailure(call: Call<GetAddress>, t: Throwable) {
                t.printStackTrace()
            }

            @SuppressLint("WrongConstant")
            override fun onResponse(call: Call<GetAddress>, response: Response<GetAddress>) {
                // Any error value other than 1 is handled as success, and the body is dereferenced
                // with !! before any null check.
                if (response.body()!!.error != 1) {
                    binding?.addrbookprogress!!.visibility = View.GONE
                    binding?.addrbookContainer!!.visibility = View.VISIBLE
                    // Old rows are removed before rebuilding, so a reload after onActivityResult
                    // does not stack a second copy of the list.
                    binding?.addressList?.removeAllViews()

                    if (addresses!!.size != 0) {
                        addresses!!.clear()
                    }

                    // The empty-state text shows only when the body reports zero addresses;
                    // otherwise it is hidden.
                    if (response.body() != null && response.body()?.addressData?.size == 0) {
                        findViewById<TextView>(R.id.emptyAddressText)?.visibility = View.VISIBLE
                    } else
                        findViewById<TextView>(R.id.emptyAddressText)?.visibility = View.GONE

                    // Each entry becomes an AddressItem with its id and value, and every item gets
                    // the same response-level default field.
                    for (i in 0 until response.body()?.addressData!!.size) {
                        addresses?.add(
                            AddressItem(
                                response.body()?.addressData!![i].addressId, response.body()?.addressData!![i].value!!,
                                response.body()!!.default
                            )
                        )
                        // The adapter and layout manager are recreated on each pass of the loop,
                        // so after the last pass the adapter covers the full list. With zero
                        // addresses the loop never runs and no new adapter is set.
                        addressAdapter = AddressAdapter(
                            this@AddrBookActivity,
                            addresses!!
                        )
                        binding?.addressList?.layoutManager = LinearLayoutManager(this@AddrBookActivity, LinearLayoutManager.VERTICAL, false)
                        binding?.addressList?.adapter = addressAdapter
                    }
                } else {
                    // In this branch error is 1, so the server message replaces the empty-state
                    // text.
                    if (response.body()?.error!! == 1) {
                        binding?.addrbookprogress!!.visibility = View.GONE
                        findViewById<TextView>(R.id.emptyAddressText)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.emptyAddressText)?.text = response.body()?.message
                    } else
                        binding?.addrbookprogress!!.visibility = View.GONE
                }
            }
        }
        RetrofitCallback.getAddressCall(this, RetrofitCustomCallback(addressCallback, this))
    }

    /**
     * Passes no mAddressId, so the form opens for a new entry, and its result returns to
     * onActivityResult.
     */
    fun addNewAddress(v: View) {
        ToolbarHelper.openActivityForResult(this, NewAddressForm::class.java, {
            it.putExtra("activity_title", resources.getString(R.string.add_new_add))
        }, addressRequestCode)
    }

    /**
     * The clicked view's tag is sent as mAddressId to select the address to edit. The title uses
     * the same add-new string as addNewAddress.
     */
    fun changeAddress(v: View) {
        ToolbarHelper.openActivityForResult(this, NewAddressForm::class.java, {
            it.putExtra("mAddressId", v.tag.toString())
            it.putExtra("activity_title", resources.getString(R.string.add_new_add))
        }, addressRequestCode)
    }


    override fun isOnline() {
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        // True only when an active network exists and is both connected and available; no active
        // network gives false.
        networkAvailable = netInfo?.isConnected?.and(netInfo.isAvailable) == true
    }

    /**
     * When NewAddressForm finishes with RESULT_OK the address list is reloaded
     * and RESULT_OK is passed on to the caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled results are ignored, so the list stays unchanged.
        if (requestCode == addressRequestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            RetrofitCallback.getAddressCall(this, RetrofitCustomCallback(addressCallback, this))
        }
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives 201.
        setResult(backResultCode)
        super.onBackPressed()
        overridePendingTransition(R.anim.nothing, R.anim.fadeout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOnline()
        // When offline only the dialog is shown; binding and addresses stay null and no request is
        // made.
        if (networkAvailable.not()) {
            showDialog(this)
        } else {
            binding = DataBindingUtil.setContentView<AddrBookBinding>(this, R.layout.activity_addr_book)
            val toolbar = binding?.toolbarContainer?.findViewById<Toolbar>(R.id.toolbar)
            ToolbarHelper.setupToolbar(this, toolbar, getString(R.string.addrbook_action_title), true)
            binding?.addressList?.isNestedScrollingEnabled = true

            binding?.addrbookContainer!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )


            // A logged-out user is sent to LoginActivity, but this activity keeps running and
            // still makes the request below.
            if (!AppPreferences.isLoggedIn(this))
                ToolbarHelper.openActivity(this, LoginActivity::class.java)

            // The list must exist before makeApiCall, because the response handler dereferences it
            // with !!.
            addresses = ArrayList<AddressItem>()
            makeApiCall()
        }
    }

    override fun onResume() {
        // When the cart menu item exists, its badge shows the count stored under "cartItems", with
        // "0" as the fallback.
        getItemCart()?.let {
            val preferences = getSharedPreferences(AppConstants.getPrefsName(), Context.MODE_PRIVATE)
            val badge: LayerDrawable = it.icon as LayerDrawable
            preferences.getString("cartItems", "0")?.let { it1 ->
                BadgeDrawableUtils.setCount(
                    this,
                    badge,
                    it1
                )
            }
        }
        super.onResume()
    }
}
