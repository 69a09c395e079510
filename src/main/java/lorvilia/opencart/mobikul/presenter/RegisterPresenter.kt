/*
 * Keeps the form's choices as Strings, already in the form the register call sends. setBinding
 * must run before setGroupId or onClickRegister, which read the lateinit binding and throw without
 * it. onClickRegister checks the form, shows progress, reads the text fields and sends everything
 * through RetrofitCallback.customerRegisterCall; every reply or failure closes the dialog.
 */
package lorvilia.opencart.mobikul.presenter

import android.app.Activity
import android.view.View
import lorvilia.opencart.mobikul.CreateAccountActivity
import lorvilia.opencart.mobikul.LoginResponse
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.databinding.CreateAccountBinding
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences
import lorvilia.opencart.mobikul.utils.ProgressHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the register form's choices (country, zone, newsletter, customer group) and sends the form when its
 * register button is pressed. A registered customer is signed in; with the "redirect" extra the screen then
 * returns RESULT_OK to its caller, otherwise the dashboard opens.
 */
class RegisterPresenter(private val activity: CreateAccountActivity) {
    private lateinit var binding: CreateAccountBinding
    /**
     * These defaults are what the form sends when nothing is picked: newsletter "0", group "1", no
     * country, zone "0".
     */
    private var newsletter = "0"
    private var customerGroupId = "1"
    private var countryId = ""
    private var zoneId = "0"

    fun setBinding(binding: CreateAccountBinding) {
        this.binding = binding
    }

    /** The newsletter radio group's checked button. */
    fun setSubscribed(checkedId: Int) {
        // Any other button, including a cleared group's -1, gives "0".
        newsletter = if (checkedId == R.id.subscribeYes) "1" else "0"
    }

    /** The customer group radio group's checked button; its tag is the group id. */
    fun setGroupId(checkedId: Int) {
        // The tag is read as text, e.g. a button tagged 2 gives "2".
        customerGroupId = binding.root.findViewById<View>(checkedId).tag.toString()
    }

    fun getCountryId(countryId: String) {
        this.countryId = countryId
        // A zone belongs to the old country, so it is dropped: after country 99 with zone 1500,
        // choosing country 81 leaves zoneId "0" until a zone is picked again.
        zoneId = "0"
    }

    fun getStateID(zoneId: String) {
        this.zoneId = zoneId
    }

    fun onClickRegister(v: View) {
        // An invalid form stops here, before any dialog or request.
        if (!binding.formHelper!!.isFormValid()) return
        ProgressHelper().showProgressDialog(activity)
        // Text fields are trimmed, but the password is sent as typed, so spaces at its ends stay
        // part of it.
        RetrofitCallback.customerRegisterCall(
            activity, binding.firstName.text.toString().trim(), binding.lastName.text.toString().trim(),
            binding.email.text.toString().trim(), binding.telephone.text.toString().trim(), binding.password.text.toString(),
            binding.address1.text.toString().trim(), binding.city.text.toString().trim(), binding.postcode.text.toString().trim(),
            countryId, zoneId, newsletter, customerGroupId,
            if (binding.becomeSeller.isChecked) "1" else "0", binding.storeName.text.toString().trim(),
            RetrofitCustomCallback(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    // Dismissed first, so the dialog also closes on an error reply.
                    ProgressHelper.dismiss()
                    val body = response.body()!!
                    // Only error 1 shows the server's message and keeps the screen open with
                    // nothing stored.
                    if (body.error == 1) {
                        ProgressHelper().showAlert(activity, activity.getString(R.string.register), body.message ?: "")
                        return
                    }
                    // Storing the sign-in before finishing means the caller or the dashboard
                    // already sees the customer as logged in.
                    AppPreferences.saveLogin(activity, body.token ?: "", body.customerId?.toString() ?: "", body.customerKey ?: "",
                        "${body.firstname} ${body.lastname}", body.email ?: "")
                    // Compared with true, so a null flag opens the dashboard like false.
                    if (CreateAccountActivity.redirectFlag == true) {
                        activity.setResult(Activity.RESULT_OK)
                    } else {
                        ToolbarHelper.openActivity(activity, DashBoard::class.java)
                    }
                    // Finishing in both branches takes the register screen off the back stack.
                    activity.finish()
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    // A failed request only closes the dialog; the form stays filled for another
                    // try.
                    ProgressHelper.dismiss()
                }
            }, activity))
    }
}
