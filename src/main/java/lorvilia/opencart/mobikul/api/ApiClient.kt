/*
 * Builds Retrofit clients for the shop server. The Builder collects OkHttp interceptors, and
 * build() reads the base URL at that moment. It then wires an OkHttpClient, a Gson converter and a
 * callback executor that posts to the main looper into one Retrofit instance, from which
 * getApiInterface creates the ApiInteface proxy. The companion's getApiInterface(context) is the
 * usual path: it adds the session-header interceptor before the log interceptor and builds a fresh
 * client on every call, so nothing is shared between calls.
 */
package lorvilia.opencart.mobikul.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import lorvilia.opencart.mobikul.networkManager.ApiInteface
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the shop server. The server's address is a setting: the system property
 * "mobikul.base.url" when set, else the string resource base_url (read at the app's start).
 */
class ApiClient private constructor(private val retrofit: Retrofit) {

    /**
     * Each call makes a new proxy from the same Retrofit instance.
     */
    fun getApiInterface(): ApiInteface = retrofit.create(ApiInteface::class.java)

    fun getApiService(): ApiInteface = getApiInterface()

    class Builder {
        private val interceptors = ArrayList<Interceptor>()

        fun addHeaderInterceptor(interceptor: ApiClientHeaderInterceptor) = addInterceptor(interceptor)

        fun addLogInterceptor(interceptor: ApiClientLogInterceptor) = addInterceptor(interceptor)

        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun build(): ApiClient {
            val http = OkHttpClient.Builder()
            // Interceptors run in the order added, so with the companion's builder the header
            // interceptor runs first and the log interceptor sees the request already carrying the
            // token and language headers.
            interceptors.forEach { http.addInterceptor(it) }
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(http.build())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return ApiClient(retrofit)
        }
    }

    companion object {
        /** The base_url resource, set by MobikulApplication at start. */
        var defaultBaseUrl: String = ""

        /**
         * Read at every build, so a change to the property or to defaultBaseUrl reaches only
         * clients built afterwards.
         */
        fun baseUrl(): String = System.getProperty("mobikul.base.url") ?: defaultBaseUrl

        fun builder() = Builder()

        /** The API with the session headers and the request log. */
        fun getApiInterface(context: Context): ApiInteface =
            builder().addHeaderInterceptor(ApiClientHeaderInterceptor(context)).addLogInterceptor(ApiClientLogInterceptor())
                .build().getApiInterface()

        fun getApiService(context: Context): ApiInteface = getApiInterface(context)
    }
}
