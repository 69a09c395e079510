package lorvilia.opencart.mobikul.networkManager

import android.content.Context
import lorvilia.opencart.mobikul.LoginResponse
import lorvilia.opencart.mobikul.api.ApiClient
import lorvilia.opencart.mobikul.utils.AppPreferences
import retrofit2.Callback

/**
 * One function per server call: builds the request through ApiClient and enqueues it with the given callback.
 */
object RetrofitCallback {
    fun apiLoginCall(context: Context, callback: Callback<LoginResponse>) {
        ApiClient.getApiInterface(context).apiLogin(AppPreferences.getCustomerKey(context)).enqueue(callback)
    }

    fun customerLoginCall(context: Context, email: String, password: String, callback: Callback<LoginResponse>) {
        ApiClient.getApiInterface(context).customerLogin(email, password).enqueue(callback)
    }

    // ---- home ----
    fun getHomePageCall(context: Context, callback: Callback<lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel>) {
        ApiClient.getApiInterface(context).getHomePage().enqueue(callback)
    }

    fun qrCodeLogin(context: Context, code: String, callback: Callback<lorvilia.opencart.mobikul.model.basemodel.BaseModel>) {
        ApiClient.getApiInterface(context).qrCodeLogin(code).enqueue(callback)
    }

    /** Signs in with a social profile: the server finds or creates the customer by email; stored like a sign-in. */
    fun addSocailLogin(context: Context, firstName: String, lastName: String, email: String, id: String) {
        ApiClient.getApiInterface(context).addSocailLogin(firstName, lastName, email, id).enqueue(
            RetrofitCustomCallback(object : Callback<LoginResponse> {
                override fun onResponse(call: retrofit2.Call<LoginResponse>, response: retrofit2.Response<LoginResponse>) {
                    val login = response.body()
                    if (login != null && login.error == 0) {
                        AppPreferences.saveLogin(
                            context, login.token ?: "", login.customerId?.toString() ?: "", login.customerKey ?: "",
                            "${login.firstname} ${login.lastname}", login.email ?: ""
                        )
                    }
                }

                override fun onFailure(call: retrofit2.Call<LoginResponse>, t: Throwable) {
                    t.printStackTrace()
                }
            }, context)
        )
    }

    // ---- account ----

    // ---- shop ----

    // ---- search ----
    fun searchProduct(context: Context, search: String, callback: Callback<lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct>) {
        ApiClient.getApiInterface(context).searchProduct(search).enqueue(callback)
    }

    fun getInfo(context: Context, informationId: String, callback: Callback<lorvilia.opencart.mobikul.model.cmspagemodel.CmsPage>) {
        ApiClient.getApiInterface(context).getInfo(informationId).enqueue(callback)
    }

    fun getReviewList(
        context: Context, productId: String, page: String, limit: String,
        callback: Callback<lorvilia.opencart.mobikul.model.reviewlistmodel.ReviewList>
    ) {
        ApiClient.getApiInterface(context).getReviewList(productId, page, limit).enqueue(callback)
    }

    // ---- delivery ----
}
