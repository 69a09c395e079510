package lorvilia.opencart.mobikul

import android.Manifest
import android.app.Activity
import android.app.job.JobScheduler
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.webkit.WebView
import android.widget.EditText
import com.google.android.gms.maps.model.LatLng
import com.lorvilia.mobikul.mobikulsociallogin.linkedin.LinkedinLoginActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import lorvilia.opencart.mobikul.deliveryboy.DeliveryBoy
import lorvilia.opencart.mobikul.helper.NetworkSchedulerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import shopserver.GoogleMapsStandIn
import shopserver.ShopServer

/** Delivery tracking, address lookup, connectivity job and LinkedIn sign-in. */
@RunWith(RobolectricTestRunner::class)
class DeliveryTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The extra and result keys the lookup service and its callers share.
     */
    private val keys = LocationServiceConstants.constants
    private lateinit var server: ShopServer

    /** Robolectric's Geocoder finds no address; this one answers every location with [addresses]. */
    @Implements(Geocoder::class)
    class AddressGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)

        companion object {
            var addresses: List<Address> = emptyList()
        }
    }

    @Before
    fun setUp() {
        server = TestServer.start()
        System.setProperty("mobikul.maps.url", server.baseUrl())
        System.setProperty("mobikul.linkedin.url", server.baseUrl())
        GoogleMapsStandIn.served.clear()
    }

    @After
    fun tearDown() {
        System.clearProperty("mobikul.maps.url")
        System.clearProperty("mobikul.linkedin.url")
        TestServer.stop()
    }

    /**
     * Keeps the recorded Maps requests whose path starts with the given prefix and parses each
     * query string into a map.
     */
    private fun mapsRequests(path: String) =
        GoogleMapsStandIn.served.filter { it.startsWith(path) }.map { ShopServer.parseForm(it.substringAfter('?')) }

    @Test
    fun deliveryBoyRoutesFromTheCustomersAddressToTheLatestLocation() {
        TestServer.signIn(app, "anna@example.com", "secret1")
        val intent = Intent(app, DeliveryBoy::class.java).putExtra("id", "1").putExtra("address", "12 Lake Road, Springfield")
        val controller = Robolectric.buildActivity(DeliveryBoy::class.java, intent).setup()
        // The directions request comes after geocoding, so waiting for it also covers the geocode
        // request.
        TestServer.waitFor { mapsRequests("/maps/api/directions/json").isNotEmpty() }
        // The address extra is geocoded exactly once.
        assertEquals("12 Lake Road, Springfield", mapsRequests("/maps/api/geocode/json").single()["address"])
        // The server answers the order's locations latest first; the route runs from the geocoded address to it.
        assertEquals(LatLng(40.7484, -73.9857), controller.get().routePoints.first())
        val directions = mapsRequests("/maps/api/directions/json").single()
        assertEquals("40.7527,-73.9772", directions["origin"])
        assertEquals("40.7484,-73.9857", directions["destination"])
        // Runs the screen through pause, stop and destroy so its teardown also runs.
        controller.pause().stop().destroy()
    }

    @Test
    @Config(shadows = [AddressGeocoder::class])
    fun newAddressFormFillsTheStreetFromTheLastKnownLocation() {
        TestServer.signIn(app, "anna@example.com", "secret1")
        // The permission and a last known GPS location let the form start the lookup service on
        // its own.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7527; longitude = -73.9772 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        AddressGeocoder.addresses = listOf(Address(Locale.US).apply { setAddressLine(0, "12 Lake Road"); setAddressLine(1, "Springfield") })
        val form = Robolectric.buildActivity(NewAddressForm::class.java).setup().get()
        // Started services are taken from the queue until the lookup one appears. If it never
        // starts, first throws and the test fails.
        val lookup = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == FetchAddressIntentService::class.java.name }
        // Robolectric doesn't run started services, so the captured intent is handled here
        // directly.
        Robolectric.buildIntentService(FetchAddressIntentService::class.java, lookup).create().handleIntent()
        shadowOf(Looper.getMainLooper()).idle()
        // The address lines are joined with a newline.
        assertEquals("12 Lake Road\nSpringfield", form.findViewById<EditText>(R.id.address1).text.toString())
    }

    private fun lookUpAddress(location: Location?): Pair<Int, String?> {
        var answer: Pair<Int, String?>? = null
        // The receiver posts to the main looper, so idling that looper delivers the result. If
        // nothing was ever sent, answer!! throws.
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                answer = resultCode to resultData?.getString(keys.resultDataKey())
            }
        }
        val intent = Intent(app, FetchAddressIntentService::class.java)
            .putExtra(keys.receiverExtraKey(), receiver).putExtra(keys.locationExtraKey(), location)
        Robolectric.buildIntentService(FetchAddressIntentService::class.java, intent).create().handleIntent()
        shadowOf(Looper.getMainLooper()).idle()
        return answer!!
    }

    @Test
    fun addressLookupAnswersAMissingLocationWithAFailure() {
        // A missing location fails with the no-location message.
        assertEquals(keys.failureResultCode() to app.getString(R.string.no_location_data_provided), lookUpAddress(null))
    }

    @Test
    fun addressLookupFailsWhenTheGeocoderFindsNoAddress() {
        // With the default geocoder no address is found, so the lookup fails with the no-address
        // message.
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.0; longitude = 2.0 }
        assertEquals(keys.failureResultCode() to app.getString(R.string.no_address_found), lookUpAddress(location))
    }

    @Test
    fun theAppsStartSchedulesTheConnectivityJobWhichToastsTheConnectionState() {
        // The app's start has already scheduled the connectivity job.
        val jobs = app.getSystemService(JobScheduler::class.java).allPendingJobs
        assertTrue(jobs.any { it.service.className == NetworkSchedulerService::class.java.name })
        val service = Robolectric.setupService(NetworkSchedulerService::class.java)
        // Once the job has started, each connectivity broadcast toasts the current state; no
        // active network reads as "Not Connected".
        assertTrue(service.onStartJob(null))
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        @Suppress("DEPRECATION") app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Connected", ShadowToast.getTextOfLatestToast())
        connectivity.setActiveNetworkInfo(null)
        @Suppress("DEPRECATION") app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Not Connected", ShadowToast.getTextOfLatestToast())
        service.onStopJob(null)
    }

    /** Runs the LinkedIn page, chooses [choice] ("allow" or "cancel") and hands the redirect to the screen's WebView client. */
    private fun linkedinSignIn(choice: String): LinkedinLoginActivity {
        val activity = Robolectric.buildActivity(LinkedinLoginActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        // Reads the page the WebView loaded straight over HTTP, then takes the href of the link
        // whose id is the choice.
        val page = URL(shadowOf(webView).lastLoadedUrl).readText()
        val link = Regex("id=\"$choice\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val connection = URL(URL(server.baseUrl()), link).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header holds the redirect target the WebView
        // client would have been given.
        connection.instanceFollowRedirects = false
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, connection.getHeaderField("Location"))
        return activity
    }

    @Test
    fun linkedinSignInReturnsTheAccessToken() {
        val activity = linkedinSignIn("allow")
        TestServer.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // "allow" redirects with a code, which the screen exchanges for a token before finishing
        // with RESULT_OK.
        assertTrue(shadowOf(activity).resultIntent.getStringExtra("accessToken")!!.isNotEmpty())
    }

    @Test
    fun linkedinSignInIsCancelledWhenTheRedirectHasNoCode() {
        val activity = linkedinSignIn("cancel")
        // A redirect without a code finishes the screen at once with RESULT_CANCELED, so there is
        // nothing to wait for.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
