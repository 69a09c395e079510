/*
 * Writes one debug log line for each request once its answer arrives.
 */
package lorvilia.opencart.mobikul.api

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request with its answer's status code. */
class ApiClientLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Logging follows proceed, so a request that fails with an exception is not logged, and
        // the exception passes on to the caller.
        val response = chain.proceed(request)
        Log.d("ApiClient", "${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
