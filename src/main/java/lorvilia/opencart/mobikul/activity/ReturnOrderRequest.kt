/*
 * Shows a return request form for one product of an order. onCreate binds the layout, wires the
 * date selector and, when online, calls loadReturnRequest to fetch the form data for the order and
 * product ids in the intent. If the response's error flag is not 1, bindReturnOrder sets the
 * binding's model and submit handler and fills the reason spinner. Choosing a reason stores its id
 * in the spinner tag. The date picker writes the chosen day into the dateAdded view.
 */
package lorvilia.opencart.mobikul.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.ArrayAdapter

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.databinding.ReturnOrderRequestBinding
import lorvilia.opencart.mobikul.handlers.ReturnOrderSubmitHandler
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest as ReturnOrderRequestModel
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnReason
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.ProgressHelper.LoadingDialog

class ReturnOrderRequest : BaseActivity() {

    /**
     * Assigned in onCreate before any other method uses it.
     */
    lateinit var mBinding: ReturnOrderRequestBinding

    private fun loadReturnRequest(intent: Intent) {

        val returnRequestCallback = object : Callback<ReturnOrderRequestModel> {
            override fun onFailure(call: Call<ReturnOrderRequestModel>?, t: Throwable?) {
                // The loading dialog is hidden on failure too, so it never stays on screen.
                LoadingDialog.cancelLoading()
            }

            override fun onResponse(call: Call<ReturnOrderRequestModel>?, response: Response<ReturnOrderRequestModel>?) {
                LoadingDialog.cancelLoading()
                // A response with error flag 1 leaves the form unbound. A null response or body
                // throws.
                if (response!!.body()!!.error != 1) {
                    bindReturnOrder(response.body())
                }
            }
        }
        LoadingDialog().showLoading(this)
        RetrofitCallback.returnDataRequest(this, intent.extras?.getString(AppConstants.orderIdKey, "") ?: "", intent.extras?.getString(AppConstants.productIdKey, "") ?: "",
                RetrofitCustomCallback(returnRequestCallback, this))
    }

    private fun bindReturnOrder(requestBody: ReturnOrderRequestModel?) {
        mBinding.request = requestBody
        // The submit handler gets the same product id that was used for the request, plus this
        // binding.
        mBinding.handler = ReturnOrderSubmitHandler(this,
                intent.extras?.getString(AppConstants.productIdKey, "") ?: "", mBinding)
        requestBody!!
        // returnReasons must be non-null. An empty list leaves the spinner without an adapter.
        val reasons = requestBody.returnReasons!!
        if (reasons.size != 0)
            populateReasons(reasons)
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()

        // No date listener is passed here because the positive button is replaced below with
        // DateSetOkListener, which forwards the picked date.
        val datePickerDialog = DatePickerDialog(this, R.style.AlertDialogTheme, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            // Locale.US keeps the digits and separators fixed whatever the device locale.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            mBinding.dateAdded.text = dateFormat.format(calendar.time)
        }
        datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "OK", DateSetOkListener(datePickerDialog, dateSetListener))
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", CancelClickListener)
        datePickerDialog.show()
        // Both cancel options are set after show, and they still apply to the open dialog.
        datePickerDialog.setCancelable(true)
        datePickerDialog.setCanceledOnTouchOutside(true)
    }

    private fun populateReasons(returnReasons: List<ReturnReason>) {
        mBinding.reason.apply {
            val reasonNames = ArrayList<String>()
            repeat(returnReasons.size) {
                // Reasons without a name throw here.
                reasonNames.add(returnReasons[it].name!!)
            }

            // The names keep the order of returnReasons, so ReasonSelectedListener can map each
            // spinner position to the right reason.
            this.adapter = ArrayAdapter<String>(this@ReturnOrderRequest,
                    android.R.layout.simple_spinner_dropdown_item, reasonNames)
            onItemSelectedListener = ReasonSelectedListener(this@apply, returnReasons)
        }
    }

    /**
     *  check internet connection
     */
    fun checkConn(): Boolean {
        val connectivityManager = (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_return_order_request)
        // The toolbar comes from the binding and must be present in this layout.
        val toolbar = mBinding.toolbar!!
        val view = toolbar.findViewById<Toolbar>(R.id.toolbar)
        ToolbarHelper.setupToolbar(this, view, resources.getString(R.string.prod_return), true)
        mBinding.dateSelector.setOnClickListener { showDatePicker() }

        // When offline, the dialog from BaseActivity is shown and no form data is fetched.
        if (!checkConn()) {
            showDialog(this)
        } else {
            loadReturnRequest(intent)
        }
    }
}
