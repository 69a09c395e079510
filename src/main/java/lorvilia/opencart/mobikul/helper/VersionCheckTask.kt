/*
 * Fetches the home page to learn the shop's app version and hands it to the callback. execute only
 * starts the call and returns at once. The callback runs only when the answer has a body that
 * carries a version. A failed call prints its stack trace and never reaches the callback, so a
 * caller waiting for a version hears nothing.
 */
package lorvilia.opencart.mobikul.helper

import android.content.Context
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the shop for the app version it offers (the home page's appVersion) and reports it to the callback.
 */
class VersionCheckTask(private val mCallback: VersionCheckCallback, private val mContext: Context) {

    interface VersionCheckCallback {
        fun getVersionCode(version: String)
    }

    fun execute() {
        RetrofitCallback.getHomePageCall(mContext, RetrofitCustomCallback(object : Callback<HomeDataModel> {
            override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>) {
                // No version in the answer: nothing to compare.
                response.body()?.appVersion?.let { mCallback.getVersionCode(it) }
            }

            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {
                t.printStackTrace()
            }
        }, mContext))
    }
}
