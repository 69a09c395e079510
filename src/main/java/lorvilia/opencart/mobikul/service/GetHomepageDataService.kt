/*
 * A started, unbound service that fetches homepage data when it is created, acts on the reply and
 * then stops itself. If the homepage reply has fault 1, it logs in first. A successful login
 * stores the customer id, language and token, then requests the homepage again. A reply with error
 * 1 is broadcast locally with update=false. Any other reply is turned into JSON, broadcast under
 * "data" and written to the cache. Every network failure shows an error dialog and stops the
 * service.
 */
package lorvilia.opencart.mobikul.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.LoginResponse
import lorvilia.opencart.mobikul.database.cache.HomepageCacheDatabase
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.networkManager.NetworkErrorHandler
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences

class GetHomepageDataService : Service() {

    companion object {
        val TAG: String = GetHomepageDataService::class.java.simpleName
    }

    /**
     * Returning null means clients cannot bind, so the service only runs when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        loadHomepageData()
        super.onCreate()
    }

    private fun loadHomepageData() {
        val loginCallback = object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable?) {
                NetworkErrorHandler.showErrorDialog(this@GetHomepageDataService, t)
                t?.printStackTrace()
                stopSelf()
            }

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>?) {
                // The login counts as accepted only when fault is 0 and error is not 1. The body
                // is dereferenced with !! here, so the null test on the next line never stops a
                // null body.
                if (response?.body()!!.fault == 0) {
                    if (response.body() == null || response.body()!!.error != 1) {
                        AppPreferences.saveString(this@GetHomepageDataService,
                                AppConstants.getPreferenceName(),
                                AppConstants.getCustomerIdKey(),
                                response.body()!!.customerId.toString())
                        // Language and token are saved before the homepage request is repeated.
                        AppPreferences.setLanguage(this@GetHomepageDataService, response.body()?.language!!)
                        AppPreferences.setToken(this@GetHomepageDataService, response.body()?.token!!)
                        // Request the homepage again once the login has succeeded
                        loadHomepageData()
                        // This return skips stopSelf, so the service keeps running while the
                        // repeated homepage request is in flight.
                        return
                    }
                }
                // Any other login outcome, such as a fault or error 1, ends the service without
                // retrying.
                stopSelf()
            }
        }
        val callBackHomepage = object : Callback<HomeDataModel> {
            override fun onFailure(call: Call<HomeDataModel>, t: Throwable?) {
                NetworkErrorHandler.showErrorDialog(this@GetHomepageDataService, t)
                t?.printStackTrace()
                stopSelf()
            }

            override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>?) {
                // Fault 1 triggers a login, and the service stays alive until the login callback
                // decides what happens next.
                if (response?.body() != null && response.body()!!.fault == 1) {
                    RetrofitCallback.apiLoginCall(this@GetHomepageDataService, RetrofitCustomCallback<LoginResponse>(loginCallback, this@GetHomepageDataService))
                    return
                } else if (response?.body() != null && response.body()!!.error == 1) {
                    val mServiceIntent = Intent(AppConstants.getHomepageBroadcastAction())
                    mServiceIntent.putExtra("update", false)
                    LocalBroadcastManager.getInstance(this@GetHomepageDataService).sendBroadcast(mServiceIntent)
                } else {
                    val database = HomepageCacheDatabase(this@GetHomepageDataService)
                    val build = GsonBuilder()
                    val gson = build.create()
                    val homeJson = gson.toJson(response?.body())
                    val mServiceIntent = Intent(AppConstants.getHomepageBroadcastAction())
                    // The broadcast goes out before the cache write. Listeners get the JSON at
                    // once, and the same string is then stored under the key "getHomepage".
                    mServiceIntent.putExtra("data", homeJson)
                    LocalBroadcastManager.getInstance(this@GetHomepageDataService).sendBroadcast(mServiceIntent)
                    database.saveData("getHomepage", homeJson, null)
                    database.close()
                    // Marks that a cached homepage now exists.
                    AppPreferences.setHomeDataCached(this@GetHomepageDataService, true)
                }
                stopSelf()
            }
        }
        // Starts the chain. Each callback is wrapped in RetrofitCustomCallback with this service
        // as its context.
        RetrofitCallback.getHomePageCall(this@GetHomepageDataService, RetrofitCustomCallback<HomeDataModel>(callBackHomepage, this@GetHomepageDataService))
    }

}
