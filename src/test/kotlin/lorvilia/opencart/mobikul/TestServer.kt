/*
 * Holds the single server that a test and its helpers share. start replaces any running server and
 * publishes its address through a system property, stop clears both, and the helpers dereference
 * server with !!, so start must run first. Every wait in the tests goes through waitFor, which
 * alternately idles the main looper and sleeps.
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.gson.JsonParser
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.utils.AppPreferences
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import shopserver.ShopServer

/** Starts the shop server stand-in on a free loopback port and points the app's base-URL setting at it. */
object TestServer {
    /**
     * Null before start and after stop; answer and the tests throw NullPointerException if used
     * then.
     */
    var server: ShopServer? = null

    fun start(): ShopServer {
        // Without this stop, calling start twice would leave the earlier server running on its
        // port.
        stop()
        val started = ShopServer.start(0)
        System.setProperty("mobikul.base.url", started.baseUrl())
        server = started
        return started
    }

    fun stop() {
        server?.stop()
        server = null
        System.clearProperty("mobikul.base.url")
    }

    /** Answers the call with this JSON from now on, or with status 500 and no body for null. */
    fun answer(call: String, json: String?) = server!!.route(call) { JsonParser.parseString(json ?: throw IllegalStateException()).asJsonObject }

    /** Whether the screen shows the failure snackbar. */
    fun failureShown(screen: Activity) = screen.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null

    /** Runs the main looper until the condition holds (answers arrive on other threads), or fails after timeoutMs. */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            // A condition that already holds returns after the first idle with no sleep. Otherwise
            // the 10 ms pause gives the network threads time to answer.
            Thread.sleep(10)
        }
        // fail throws AssertionError, which fails the calling test at this point.
        fail("condition not met in $timeoutMs ms")
    }

    /** Signs the customer in the way LoginActivity does: a session, then the customer's sign-in, stored. */
    fun signIn(context: Context, email: String, password: String) {
        var done = false
        RetrofitCallback.apiLoginCall(context, object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // The session token is stored before the customer sign-in is sent, so that call
                // runs with the session already in preferences.
                AppPreferences.setToken(context, response.body()!!.token)
                RetrofitCallback.customerLoginCall(context, email, password, object : Callback<LoginResponse> {
                    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                        val body = response.body()!!
                        // saveLogin stores the customer's own token and identity over the session
                        // token saved above.
                        AppPreferences.saveLogin(context, body.token, body.customerId.toString(), body.customerKey, body.firstname, body.email)
                        done = true
                    }

                    override fun onFailure(call: Call<LoginResponse>, t: Throwable) = fail(t.toString())
                })
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) = fail(t.toString())
        })
        // The Retrofit callbacks are delivered as waitFor idles the main looper, which is what
        // eventually sets done.
        waitFor { done }
    }
}
