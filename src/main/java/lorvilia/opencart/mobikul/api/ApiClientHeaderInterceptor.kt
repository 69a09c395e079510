/*
 * Adds session headers to every outgoing request; header() replaces any header of the same name
 * already on the request.
 */
package lorvilia.opencart.mobikul.api

import android.content.Context
import lorvilia.opencart.mobikul.utils.AppPreferences
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the stored session token and language with every request. */
class ApiClientHeaderInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The preferences are read on each request, so a token stored after login applies to later
        // calls without rebuilding the client.
        val request = chain.request().newBuilder()
            .header("token", AppPreferences.getToken(context, ""))
            .header("language", AppPreferences.getLanguage(context))
            .build()
        return chain.proceed(request)
    }
}
