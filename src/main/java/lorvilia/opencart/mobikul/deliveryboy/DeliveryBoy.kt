/*
 * Shows a delivery person's tracked positions and a customer's location on a map. On start it
 * loads the position list through the app's API client and turns each latitude/longitude pair into
 * a LatLng in routePoints. It then geocodes the customer address from the intent, marks the first
 * result, appends it to routePoints and starts a background directions request from the customer
 * to the first tracked point. A timer re-fetches positions and draws them as a dotted polyline
 * framed by the camera. The map, the customer coordinates and routePoints are shared by these
 * callbacks, and drawing is skipped while map is still null.
 */
package lorvilia.opencart.mobikul.deliveryboy

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.DirectionsApi
import com.google.maps.GeoApiContext
import com.google.maps.OkHttpRequestHandler
import com.google.maps.model.DirectionsResult

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import com.android.volley.Request
import com.android.volley.Response.Listener
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley

import okhttp3.HttpUrl

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.deliveryboy.model.DboyLocation
import lorvilia.opencart.mobikul.deliveryboy.model.DboyLocationResponse
import lorvilia.opencart.mobikul.api.ApiClient
import lorvilia.opencart.mobikul.api.ApiClientHeaderInterceptor
import lorvilia.opencart.mobikul.databinding.DeliveryboyTrackBinding
import lorvilia.opencart.mobikul.networkManager.ApiInteface
import lorvilia.opencart.mobikul.utils.AppPreferences

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate hands the map to onMapReady.
 */
class DeliveryBoy:AppCompatActivity(),OnMapReadyCallback {

    /**
     * Must receive the activity's lifecycle calls, which are forwarded in onCreate, onResume,
     * onStop and onDestroy.
     */
    private var mapView:MapView?=null
    /**
     * Stays null until onMapReady runs, and every drawing call goes through ?. so draws before
     * then do nothing.
     */
    var map: GoogleMap?=null
    /**
     * Kept as the strings from the geocoding response, and RouteFetchTask later reads them to
     * build the directions origin.
     */
    private var customerLat : String?=null
    private var customerLng : String?=null
    /**
     * Taken from the intent extra "id", or "" if it is absent, and sent with every location
     * request.
     */
    lateinit var id:String
    var locations : ArrayList<DboyLocation> = arrayListOf()
    private val timer: Timer = Timer()
    /**
     * Holds the tracked points in server order; after geocoding, the customer point is appended as
     * the last element.
     */
    val routePoints = java.util.ArrayList<LatLng>()
    lateinit var mBinding: DeliveryboyTrackBinding


    /**
     * A new context is built on each call, limited to 3 queries per second, with 30-second
     * timeouts and the key from map_key.
     */
    private fun createGeoApiContext():GeoApiContext{
       return GeoApiContext.Builder(mapsRequestHandler()).queryRateLimit(3).apiKey(resources.getString(R.string.map_key)).connectTimeout(30,TimeUnit.SECONDS).readTimeout(30,TimeUnit.SECONDS).writeTimeout(30,TimeUnit.SECONDS).build()
    }

    // The maps host is a setting: system property "mobikul.maps.url", else the maps_api_url resource.
    private fun mapsUrl(): String = System.getProperty("mobikul.maps.url", resources.getString(R.string.maps_api_url))!!

    // Sends the directions requests, addressed to the library's fixed host, to the maps host.
    private fun mapsRequestHandler() = OkHttpRequestHandler.Builder().apply {
        // HttpUrl.get throws IllegalArgumentException if the configured value is not a valid
        // http(s) URL.
        val host = HttpUrl.get(mapsUrl())
        okHttpClientBuilder().addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build()).build()) }
    }

    /**
     * Runs the first load: it appends points without clearing routePoints and then continues to
     * geocoding instead of drawing.
     */
    private fun makeApiCall(){
        val builder = run {
            ApiClient
                .builder()
                .addInterceptor(ApiClientHeaderInterceptor(this))
                .build()

        }
        val apiService: ApiInteface? = builder.getApiService()

        // If getApiService returns null, no request is sent.
        apiService?.getDboyLocation(AppPreferences.getToken(this,""), id)
                ?.enqueue(object : Callback<DboyLocationResponse?> {
                    override fun onFailure(call: Call<DboyLocationResponse?>?, e: Throwable?) {
                        e?.printStackTrace()
                    }

                    override fun onResponse(call: Call<DboyLocationResponse?>?, response: Response<DboyLocationResponse?>?) {
                        // A null body fails both checks, so it is ignored just like error == 1.
                        if (response?.body()?.getError() == 1) {
                            // the server reported an error
                        } else if (response?.body()?.getLocationList() != null) {
                            if (response.body()?.getLocationList()?.size == 0) {
                                // no locations to show yet
                            } else {
                                locations = response.body()?.getLocationList()!!
                                locations.forEach{
                                    it.getLongitude()?.toDouble()?.let { it1 -> it.getLatitude()?.toDouble()?.let { it2 -> LatLng(it2, it1) } }?.let { it2 -> routePoints.add(it2) }
                                }
                                // Geocoding starts only after the points are stored, so the
                                // customer point lands after them.
                                geocodeAddress(intent.getStringExtra("address"))
                            }

                        }
                    }
                })
    }

    private fun geocodeAddress(address: String?) {
        // The path is joined directly, so mapsUrl must end with "/"; Uri.encode turns "12 Main St"
        // into "12%20Main%20St".
        val url = "${mapsUrl()}maps/api/geocode/json?address=${android.net.Uri.encode(address)}&key=${resources.getString(R.string.map_key)}"
        // Sent as POST with an empty JSON body, and failures go to LocationErrorListener.
        val request = JsonObjectRequest(Request.Method.POST, url, JSONObject(), Listener<JSONObject> { response ->
            try {
                // Only the first result is used.
                if (JSONObject(response.toString()).has("results") && JSONObject(response.toString()).getJSONArray("results").length() != 0) {
                    if (JSONObject(response.toString()).getJSONArray("results").getJSONObject(0).has("geometry")) {
                        run {
                            customerLat=JSONObject(response.toString()).getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lat")
                            customerLng=JSONObject(response.toString()).getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lng")
                            // Removes all earlier markers and polylines before the customer marker
                            // is added.
                            map?.clear()
                            map?.addMarker(MarkerOptions()
                                    .title("Customer")
                                    .position(LatLng(customerLat!!.toDouble(), customerLng!!.toDouble()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dboy_home)))
                            // The customer becomes the last point, while RouteFetchTask routes to
                            // lngList[0], the first tracked point.
                            routePoints.add(LatLng(customerLat!!.toDouble(),customerLng!!.toDouble()))
                            RouteFetchTask(routePoints, this@DeliveryBoy).execute()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, LocationErrorListener)
        Volley.newRequestQueue(this).add(request)
    }

    private fun fetchLocations(){
        val builder = run {
            ApiClient
                .builder()
                .addInterceptor(ApiClientHeaderInterceptor(this))
                .build()

        }
        val apiService: ApiInteface? = builder.getApiService()

        apiService?.getDboyLocation(AppPreferences.getToken(this,""), id)
            ?.enqueue(object : Callback<DboyLocationResponse?> {
                override fun onFailure(call: Call<DboyLocationResponse?>?, e: Throwable?) {
                }

                override fun onResponse(call: Call<DboyLocationResponse?>?, response: Response<DboyLocationResponse?>?) {
                    if (response?.body()?.getError() == 1) {
                        // the server reported an error
                    } else if (response?.body()?.getLocationList() != null) {
                        if (response.body()?.getLocationList()?.size == 0) {
                            // no locations to show yet
                        } else {
                            // Cleared first so repeated refreshes don't pile up points; an empty
                            // list leaves the previous points in place.
                            routePoints.clear()
                            locations = response.body()?.getLocationList()!!
                            locations.forEach{
                                it.getLongitude()?.toDouble()?.let { it1 -> it.getLatitude()?.toDouble()?.let { it2 -> LatLng(it2, it1) } }?.let { it2 -> routePoints.add(it2) }
                            }
                            // The map is not cleared here, so each refresh adds a new polyline and
                            // marker on top of earlier ones.
                            drawRoute(routePoints)
                        }

                    }
                }
            })
    }

    /**
     * Requires a non-empty list, since it reads list[0] and LatLngBounds.Builder.build throws when
     * no point is included.
     */
    fun drawRoute(list: ArrayList<LatLng>){
        val polylineOptions = PolylineOptions()
        polylineOptions.color(Color.RED)
        polylineOptions.width(20f)
        polylineOptions.geodesic(true)
        // Draws dots separated by 20-pixel gaps.
        polylineOptions.pattern(listOf(Dot(), Gap(20f)))
        polylineOptions.addAll(list)
        map?.addPolyline(polylineOptions)
        map?.addMarker(MarkerOptions()
            .title("DeliveryBoy")
            .position(LatLng(list[0].latitude,list[0].longitude))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.delivery_boy)))
        val builder = LatLngBounds.Builder()
        for (points in list)
            builder.include(points)
        val bounds = builder.build()
        // Fits every point on screen with 8 pixels of padding.
        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 8))

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.deliveryboy_track)
        id=intent.extras?.getString("id","") ?: ""
        mapView = mBinding.mapView
        // MapView needs onCreate before getMapAsync.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        // The timer also fires at once (delay 0), so two location requests start together.
        makeApiCall()
        // refresh the delivery boy's route periodically
        timer.scheduleAtFixedRate(object :TimerTask(){
            override fun run() {
                fetchLocations()
            }
        },0, 200000)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()

    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map?.uiSettings?.isMyLocationButtonEnabled = false

    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Stops all further periodic fetches for this activity instance.
        timer.cancel()
        mapView?.onStop()

    }

    /**
     * Keeps the activity to read the customer coordinates and the map; directions are fetched in
     * doInBackground and drawn in onPostExecute.
     */
    class RouteFetchTask(private val lngList: ArrayList<LatLng>, private val mContext:DeliveryBoy):AsyncTask<String, Void, DirectionsResult?>(){
        override fun doInBackground(vararg data: String?): DirectionsResult? {
            var directionsResult: DirectionsResult? = null
            try {

                // With customer "28.6","77.2" and first point (28.7, 77.1), the origin is
                // "28.6,77.2" and the destination is "28.7,77.1".
                directionsResult = DirectionsApi.getDirections(
                        mContext.createGeoApiContext(),
                        "${mContext.customerLat},${mContext.customerLng}", "${lngList[0].latitude},${lngList[0].longitude}").await()

            } catch (e: Exception) {
                // Any failure returns null, which onPostExecute ignores.
                e.printStackTrace()
            }
            return directionsResult
        }

        override fun onPostExecute(result: DirectionsResult?) {
            super.onPostExecute(result)
            if (result != null && result.routes.isNotEmpty()) {
                // Only the first route's overview polyline is decoded into LatLng points.
                val points = com.google.maps.android.PolyUtil.decode(result.routes[0].overviewPolyline
                        .encodedPath)
                // Drawn solid in colorAccent, unlike the red dotted tracked path.
                mContext.map?.addPolyline(PolylineOptions()
                        .color(androidx.core.content.ContextCompat.getColor(mContext, R.color.colorAccent))
                        .addAll(points))
            }
        }


    }

}
