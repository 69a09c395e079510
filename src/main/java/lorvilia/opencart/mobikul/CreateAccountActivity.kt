/*
 * Runs the account registration screen. onCreate first checks connectivity and, when online, binds
 * the layout, wires the presenter and form helper, and sends the register-form request. The
 * response flows into populateForm, which fills the seller option, the privacy-policy link and the
 * country spinner. Choosing a country rebuilds the zone spinner, and both choices are forwarded to
 * the presenter. The listeners share countryId, zoneId and zoneIndex, so the country must be
 * chosen before its zones exist to pick.
 */
package lorvilia.opencart.mobikul

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.databinding.CreateAccountBinding
import lorvilia.opencart.mobikul.handler.CreateAccountFormHelper
import lorvilia.opencart.mobikul.helper.DimensionUtils
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.presenter.RegisterPresenter
import lorvilia.opencart.mobikul.model.registermodel.RagisterData
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences

class CreateAccountActivity : BaseActivity() {

    lateinit var mBinding: CreateAccountBinding
    /**
     * Readable from outside but set only here: it is taken from the binding in onCreate and
     * refilled by CountrySelectedListener on each country choice.
     */
    var zoneSpinner: Spinner? = null
        private set
    /**
     * Position of the store's country in the country list, found in populateForm and used as the
     * first spinner selection; it stays 0 when no country id matches.
     */
    private var countryIndex = 0
    private var countryId: String? = null
    private var zoneId: String? = null
    /**
     * Zone position applied when a zone list is shown, then reset to 0 so later zone lists start
     * at their first entry.
     */
    private var zoneIndex = 0
    /**
     * Holds the value reported by the group's checked-change listener, which is forwarded to the
     * presenter.
     */
    protected var groupIndex = 0
    private var subscribedIndex = 0
    private lateinit var presenter: RegisterPresenter
    private lateinit var formHelper: CreateAccountFormHelper
    private lateinit var registerCallback: Callback<RagisterData>
    /**
     * Country id from the register response; when present, the matching country becomes the
     * starting spinner selection.
     */
    private var storeCountryId: String? = null

    companion object {
        /**
         * True when the launching intent carried a "redirect" extra; other classes can read it,
         * but only this class sets it.
         */
        var redirectFlag: Boolean? = false
            private set
    }

    /**
     * Sends the register-form request and passes the response body to populateForm; a failure is
     * only printed, which leaves the progress view up and the form hidden.
     */
    private fun makeApiCall() {
        registerCallback = object : Callback<RagisterData> {
            override fun onFailure(call: Call<RagisterData>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<RagisterData>, response: Response<RagisterData>) {
                populateForm(response.body())
            }
        }
        RetrofitCallback.registerCalling(this, RetrofitCustomCallback(registerCallback, this))
    }

    /**
     * Records connectivity through setInternetAvailable: the device counts as online only when an
     * active network exists and reports both connected and available.
     */
    override fun isOnline() {
        val connMgr = applicationContext.getSystemService(CONNECTIVITY_SERVICE)  as ConnectivityManager
        val networkInfo: NetworkInfo? = connMgr.activeNetworkInfo
        return if (networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable) {
            setInternetAvailable(true)
        } else {
            setInternetAvailable(false)
        }
    }

    override fun onBackPressed() {
        hideKeyboard(this)
         super.onBackPressed()
    }

    /**
     * Connectivity is checked before any layout is set; when offline, only the dialog is shown,
     * and no binding, presenter or request is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOnline()
        if (!isInternetAvailable()) {
            showDialog(this)
        } else {
            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_account)

            // redirectFlag lives in the companion object, so each instance sets it from its own
            // intent.
            redirectFlag = intent.hasExtra("redirect")
            presenter = RegisterPresenter(this)
            formHelper = CreateAccountFormHelper(this, mBinding)
            ToolbarHelper.setupToolbar(this, mBinding.toolbar?.findViewById<Toolbar>(R.id.toolbar), getString(R.string.register), true)
            zoneSpinner = mBinding.zoneSpinner
            mBinding.setFormHelper(formHelper)
            mBinding.setPresenter(presenter)
            presenter.setBinding(mBinding)
            mBinding.profileImage.background = AppCompatResources.getDrawable(this, R.drawable.profile_background)
            // Each change of the subscription group is stored and forwarded immediately, so the
            // presenter holds the latest choice.
            mBinding.isSubscribed.setOnCheckedChangeListener { _, newIndex ->
                subscribedIndex = newIndex
                presenter.setSubscribed(subscribedIndex)
            }
            mBinding.groupId.setOnCheckedChangeListener { _, newIndex -> groupIndex = newIndex
                presenter.setGroupId(groupIndex)
            }
            // A logged-in user is sent to DashBoard in place of this screen; the register request
            // below is then cancelled on its answer.
            if (AppPreferences.isLoggedIn(this)) {
                val dashBoard = Intent(this, DashBoard::class.java)
                startActivity(dashBoard)
                finish()
            }
            makeApiCall()
        }

    }

    /**
     * Returning true with no inflation shows an options menu with no items of its own.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * The toolbar's home arrow closes the screen; every item is reported as handled, so none
     * reaches the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Swaps the progress view for the main container only when nothing before that step throws,
     * including a null data that the outer catch absorbs.
     */
    fun populateForm(data: RagisterData?) {
        try {
            // A null data throws here and skips the whole form setup through the outer catch; a
            // missing becomeSeller leaves the seller option hidden.
            if (data!!.becomeSeller == true) {
                mBinding.becomeSeller.text = getString(R.string.become_a_seller)
                mBinding.becomeSeller.visibility = View.VISIBLE
            }
            // The listener is set even while the seller option stays hidden; checking the option
            // shows the store name field and unchecking hides it.
            mBinding.becomeSeller.setOnCheckedChangeListener { _, _ ->
                if(mBinding.becomeSeller.isChecked) {
                    mBinding.storeName.visibility = View.VISIBLE
                }else{
                    mBinding.storeName.visibility = View.GONE
                }
            }
            if (data?.storeCountryId != null) {
                storeCountryId = data.storeCountryId
            }

            val text = resources.getString(R.string.i_have_read_and_agree_to_the_privacy_policy_)
            val ss = SpannableString(text)

            // Clicking the link opens a full-screen dialog that shows the agreement description as
            // HTML in a WebView, read from the data passed to populateForm.
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {

                    val dialog = Dialog(this@CreateAccountActivity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.terms_and_conditions_text)
                    dialog.findViewById<TextView>(R.id.title).setText(R.string.privacy_policy)
                    val webView = dialog.findViewById<WebView>(R.id.webView)
                    val webSettings = webView.settings
                    webSettings.displayZoomControls = true
                    dialog.findViewById<View>(R.id.container).layoutParams = RelativeLayout.LayoutParams(DimensionUtils.getScreenWidth(), DimensionUtils.getScreenHeight())
                    dialog.findViewById<View>(R.id.close).setOnClickListener { dialog.dismiss() }

                    try {
                        // A missing agreeInfo or data throws and is caught, which leaves the
                        // WebView empty; a null description loads as empty text.
                        webView.loadData(data.agreeInfo!!.data!!.description?.toString() ?: "", "text/html; charset=UTF-8", null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.findViewById<View>(R.id.button3).setOnClickListener { dialog.dismiss() }
                    dialog.show()
                }

                // Keeps the superclass link styling and forces an underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }
            // Only the privacy policy part of the sentence, from offset 29 on, is clickable
            ss.setSpan(clickableSpan, 29, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBinding.tAndC.text = ss
            mBinding.tAndC.movementMethod = LinkMovementMethod.getInstance()
            // The country list has its own try, so a missing countryData skips only the spinners,
            // and the form is still shown afterwards.
            try {
                // Example: with countries [A id 10, B id 20] and storeCountryId 20, the loop sets
                // countryIndex to 1 and the spinner opens on B.
                val countryArray = arrayOfNulls<String>(data.countryData!!.size)
                for (i in 0 until data.countryData!!.size) {
                    countryArray[i] = data.countryData!![i].name

                    val id = data.countryData!![i].countryId

                    if (storeCountryId != null) {
                        if (storeCountryId == id) {
                            countryIndex = i
                        }
                    }
                }
                mBinding.countrySpinner.adapter = ArrayAdapter<String>(this@CreateAccountActivity, android.R.layout.simple_spinner_dropdown_item, countryArray)
                // The spinner reports its selection once it is laid out, so the listener attached
                // next still fills the zone list for the starting country.
                mBinding.countrySpinner.setSelection(countryIndex)
                mBinding.countrySpinner.onItemSelectedListener = CountrySelectedListener(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mBinding.progress.visibility = View.GONE
            mBinding.mainContainer.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * On each country choice, passes the country id to the presenter and rebuilds the zone spinner
     * from that country's zones.
     */
    private inner class CountrySelectedListener(private val data: RagisterData) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, v: View, myIndex: Int, id: Long) {
            try {
                countryId = data.countryData!!.get(myIndex).countryId
                countryId?.let {
                    presenter.getCountryId(it)
                }
                // A null zone list throws here and is caught after the country id has already
                // reached the presenter, leaving the zone spinner as it was.
                if (0 != data.countryData!!.get(myIndex).zone!!.size) {
                    val zoneArray = arrayOfNulls<String>(data.countryData!!.get(myIndex).zone!!.size)
                    for (i in 0 until data.countryData!!.get(myIndex).zone!!.size) {
                        zoneArray[i] = data.countryData!!.get(myIndex).zone!!.get(i).name
                    }

                    // A new ZoneSelectedListener is bound to this country's index, so later zone
                    // picks resolve against this country's zones.
                    zoneSpinner?.onItemSelectedListener = ZoneSelectedListener(myIndex)
                    val zoneAdapter = ArrayAdapter<String>(this@CreateAccountActivity, android.R.layout.simple_spinner_dropdown_item, zoneArray)
                    zoneSpinner?.adapter = zoneAdapter
                    // zoneIndex is applied and then reset, so only the first zone list shown can
                    // start away from position 0.
                    zoneSpinner?.setSelection(zoneIndex)
                    zoneIndex=0
                } else {
                    // With no zones, a single "None" entry is shown and the zone listener is
                    // removed so it cannot report a zone from the previous country; zoneId is set
                    // to "0" without reaching the presenter.
                    val zoneArray = arrayOf("None")
                    zoneSpinner?.onItemSelectedListener = null

                    val zoneAdapter = ArrayAdapter<String>(this@CreateAccountActivity, android.R.layout.simple_spinner_dropdown_item, zoneArray)
                    zoneSpinner?.adapter = zoneAdapter
                    zoneId = "0"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}

        /**
         * Resolves the picked zone through the captured country index rather than the country
         * spinner's current position, and sends its id to the presenter as the state id.
         */
        private inner class ZoneSelectedListener(private val countryIndex: Int) : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, v: View, myIndex: Int, id: Long) {
                try {
                    zoneId = data.countryData!!.get(countryIndex).zone!!.get(myIndex).zoneId
                    zoneId?.let {
                        presenter.getStateID(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }
}
