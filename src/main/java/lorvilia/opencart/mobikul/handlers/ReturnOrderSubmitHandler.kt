/*
 * Validates the return form, sends it, then replaces the form with the stored return.
 * onClickSubmit needs the binding's request to be set and a reason to be chosen. It marks a blank
 * product field, shows a progress dialog and calls returnOrderSubmitCall with the form's values.
 * When an answer arrives the dialog is dismissed. An error of 1 shows the server's message and
 * keeps the form; otherwise ReturnInfo opens with the new return id and the form's activity
 * finishes.
 */
package lorvilia.opencart.mobikul.handlers

import android.app.Activity
import android.content.Context
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.activity.ReturnInfo
import lorvilia.opencart.mobikul.databinding.ReturnOrderRequestBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnSubmitResponse
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.ProgressHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The return form's submit: sends the return request for the bound order and the given product, then shows the
 * stored return (ReturnInfo) in place of the form.
 */
class ReturnOrderSubmitHandler(private val context: Context, private val productId: String, private val binding: ReturnOrderRequestBinding) {

    fun onClickSubmit() {
        // Without request data there is no order to send, so the tap does nothing.
        val request = binding.request ?: return
        // The spinner's tag holds the selected reason's id.
        val reasonId = binding.reason.tag?.toString()
        // Set or cleared on every tap, so a corrected field loses its mark on the next submit.
        binding.product.error = if (binding.product.text.isBlank()) context.getString(R.string.account_required_field) else null
        // A missing reason stops the submit without marking any field.
        if (reasonId == null || binding.product.text.isBlank()) return
        ProgressHelper().showProgressDialog(context)
        // A null orderId is sent as an empty string. Product, model and quantity are trimmed,
        // while the comment and date go as typed; the opened box becomes 1 or 0.
        RetrofitCallback.returnOrderSubmitCall(context, request.orderId ?: "", productId, binding.product.text.toString().trim(),
            binding.model.text.toString().trim(), binding.quantity.text.toString().trim(), reasonId,
            if (binding.opened.isChecked) "1" else "0", binding.comment.text.toString(), binding.dateAdded.text.toString(),
            RetrofitCustomCallback(object : Callback<ReturnSubmitResponse> {
                override fun onResponse(call: Call<ReturnSubmitResponse>, response: Response<ReturnSubmitResponse>) {
                    ProgressHelper.dismiss()
                    val body = response.body()!!
                    if (body.error == 1) {
                        ProgressHelper().showAlert(context, "", body.message ?: "")
                        return
                    }
                    // ReturnInfo is started before the form finishes, so going back from
                    // ReturnInfo skips the submitted form.
                    ToolbarHelper.openActivity(context, ReturnInfo::class.java) { putExtra(AppConstants.returnIdKey, body.returnId) }
                    (context as Activity).finish()
                }

                override fun onFailure(call: Call<ReturnSubmitResponse>, t: Throwable) {
                    // A failed call only dismisses the dialog; the form keeps what was typed.
                    ProgressHelper.dismiss()
                }
            }, context))
    }
}
