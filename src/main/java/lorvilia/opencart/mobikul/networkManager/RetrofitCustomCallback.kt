/*
 * Stands between a Retrofit call and the caller's callback and decides whether a response is
 * passed on. A response for a finishing activity is cancelled, and an HTTP error shows the retry
 * snackbar. A body with fault 1 starts a fresh login, stores the new credentials and re-enqueues a
 * clone of the saved call. An error 1 with a cart redirect opens the cart screen, and anything
 * else goes on to the wrapped callback. The call is saved in mOldCall before routing, because the
 * nested login callback needs it to retry or to report failure.
 */
package lorvilia.opencart.mobikul.networkManager

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.LinearLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.LoginResponse
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.DimensionUtils
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.utils.AppPreferences
import lorvilia.opencart.mobikul.utils.ProgressHelper
import lorvilia.opencart.mobikul.service.GetHomepageDataService

/**
 * Wraps a request callback: handles common server errors, expired sessions (log in again and
 * retry the request) and cart redirects before passing the result on.
 */
class RetrofitCustomCallback<Z : BaseModel>(private val mCallback: Callback<Z>?, private val mContext: Context) : Callback<Z> {
    /**
     * Set on every onResponse, so it holds the most recent call this wrapper has seen. The login
     * callbacks read it later to clone or fail that call.
     */
    private var mOldCall: Call<Z>? = null
    /**
     * Shows a warning dialog that cannot be cancelled. Its confirm button returns the user to the
     * main activity. It assumes mContext is a BaseActivity whose application is a
     * MobikulApplication.
     */
    private fun somethingWentWrong() {
        val sweetAlertDialog = SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
        sweetAlertDialog.setTitleText(mContext.getString(R.string.warning))
        sweetAlertDialog.setContentText(mContext.getResources().getString(R.string.something_went_wrong))
        sweetAlertDialog.setConfirmText(mContext.getResources().getString(R.string.ok))
        sweetAlertDialog.setConfirmClickListener { sweetAlertDialog ->
            sweetAlertDialog.dismissWithAnimation()
            val mainActivityClass = ((mContext as BaseActivity).application as MobikulApplication).mainActivityClass
            val intent = Intent(mContext, mainActivityClass)
            // CLEAR_TASK together with NEW_TASK empties the current back stack, so the main
            // activity becomes the only screen left.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            mContext.startActivity(intent)
        }
        sweetAlertDialog.show()
        // Each button is one seventh of the screen height, using integer division; for example, a
        // 1920 px screen gives 274 px. The margins are raw pixels.
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimensionUtils.getScreenHeight() / 7)
        layoutParams.setMargins(8, 8, 8, 8)
        // The buttons are looked up after show(), once the dialog's layout has been built.
        val okButton: Button = sweetAlertDialog.findViewById<Button>(R.id.confirm_button)
        val cancelButton: Button = sweetAlertDialog.findViewById<Button>(R.id.cancel_button)
        okButton.layoutParams = layoutParams
        cancelButton.layoutParams = layoutParams
        sweetAlertDialog.setCancelable(false)
    }

    /**
     * Returns false when there is no active network. Otherwise it returns true only if that
     * network reports itself as both connected and available.
     */
    fun checkConn(context: Context): Boolean {
        System.out.println("******************************inside check coneection, ActivityContext   " + (mContext is Activity) + " service context " + (mContext is GetHomepageDataService))
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nInfo = cm.activeNetworkInfo
        return nInfo != null && nInfo.isConnected() && nInfo.isAvailable()
    }

    /**
     * This method is called when Request is failed to perform on the server
     */
    override fun onFailure(call: Call<Z>, t: Throwable) {
        // The loading dialog is always closed. The failure reaches the wrapped callback only while
        // the activity is alive, or in a Service.
        ProgressHelper.LoadingDialog.dismiss()
        if (mContext is Activity && !mContext.isDestroyed) {
            System.out.println("******************************ActivityContext " + (mContext is Activity))
            NetworkErrorHandler.showErrorDialog(mContext, t)
            mCallback?.onFailure(call, t)
        } else {
            System.out.println("******************************getHomepageData " + (mContext is GetHomepageDataService))
            if (mContext is Service) mCallback?.onFailure(call, t)
        }
    }

    /**
     * This method is called when Request is successfully executed on the server
     * @param call is a class which holds information about request like request method url method parameters and all
     * @param response is a class which holds information about response like response code response data and all
     */
    override fun onResponse(call: Call<Z>, response: Response<Z>) {
        // This is stored before any branch runs, so a fault-triggered login can later clone this
        // exact request.
        mOldCall = call
        when {
            // When a response arrives for a finishing activity, the call is cancelled and the
            // wrapped callback hears nothing.
            mContext is Activity && mContext.isFinishing -> {
                call.cancel()
            }
            // For a non-2xx status, the wrapped callback is not called. The user only gets the
            // retry snackbar.
            !response.isSuccessful -> {
                ProgressHelper.LoadingDialog.dismiss()
                NetworkErrorHandler.showErrorDialog(mContext)
            }
            response.body() != null -> {
                // Before the new login is requested, the stored credentials are overwritten with
                // "1".
                if (response.body()!!.fault == 1) {
                    AppPreferences.saveCredentials(mContext, AppConstants.tokenKey, AppConstants.customerIdKey, "1")
                    RetrofitCallback.apiLoginCall(mContext, object : Callback<LoginResponse> {
                        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                            // This is also reached from the rejected-login branch below, which
                            // calls this object's onFailure. Either way, the original request is
                            // reported as failed, not the login.
                            this@RetrofitCustomCallback.onFailure(mOldCall!!, t)
                        }

                        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                            val logResponse: LoginResponse? = response.body()
                            // Only a login without a fault or an error stores the new token,
                            // language and customer id and retries. Otherwise the original
                            // request fails.
                            if (logResponse != null && logResponse.fault != 1 && logResponse.error != 1) {
                                // A missing token or customer id is stored as an empty string.
                                AppPreferences.saveCredentials(mContext, AppConstants.tokenKey, AppConstants.customerIdKey, response.body()?.token?.toString() ?: "")
                                AppPreferences.setLanguage(mContext, logResponse.language ?: "")
                                AppPreferences.setCustomerId(mContext, response.body()!!.customerId?.toString() ?: "")
                                if (mOldCall != null) {
                                    // The call is cloned because a Retrofit Call can be executed
                                    // only once. A new wrapper means the retried response passes
                                    // through the same routing.
                                    mOldCall!!.clone().enqueue(RetrofitCustomCallback<Z>(mCallback, mContext))
                                }
                            } else onFailure(call, Throwable(logResponse?.message ?: response.message()))
                        }
                    })
                } else if (response.body()!!.error == 1 && response.body()!!.redirect != null && response.body()!!.redirect!!.contains("cart", true)) {
                    if (mContext is Activity) {
                        mContext.finish()
                    }
                    val intent = Intent(mContext, Cart::class.java)
                    mContext.startActivity(intent)
                } else {
                    // Responses with neither a fault nor a cart redirect reach the caller
                    // unchanged.
                    mCallback?.onResponse(call, response)
                }
            }
            mContext is Activity && mContext.isFinishing -> {
                return
            }

            // A successful response with a null body ends silently when it comes from a Service.
            mContext is Service -> {
                return
            }
            else -> {
                // A null body in any other context shows the warning dialog that leads back to the
                // main activity.
                somethingWentWrong()
            }
        }
    }

}
