package lorvilia.opencart.mobikul

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.util.Log
import java.io.IOException
import java.util.Locale

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location through an intent. Tries to fetch the address for the location using a Geocoder, and
 * sends the result to the ResultReceiver.
 */
class FetchAddressIntentService : IntentService(TAG) {

    /**
     * Replaced for each intent; deliverResult relies on it being set before any delivery.
     */
    private var resultReceiver: ResultReceiver? = null

    /**
     * Tries to get the location address using a Geocoder. If successful, sends an address to a
     * result receiver. If unsuccessful, sends an error message instead.
     *
     * This service calls this method from the default worker thread with the intent that started
     * the service. When this method returns, the service automatically stops.
     */
    override fun onHandleIntent(intent: Intent?) {
        // Stays empty unless a step fails, so an empty message later means the geocoder threw
        // nothing.
        var errorMessage = ""

        // A null intent throws here.
        resultReceiver = intent!!.getParcelableExtra(LocationServiceConstants.constants.receiverExtraKey())

        // Without a receiver there is nowhere to send the result, so stop the service
        if (resultReceiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.")
            return
        }

        // Get the location passed to this service through an extra.
        val location = intent.getParcelableExtra<Location>(
            LocationServiceConstants.constants.locationExtraKey())

        if (location == null) {
            errorMessage = getString(R.string.no_location_data_provided)
            Log.wtf(TAG, errorMessage)
            deliverResult(LocationServiceConstants.constants.failureResultCode(), errorMessage)
            return
        }

        // Errors could still arise from using the Geocoder (for example, if there is no
        // connectivity, or if the Geocoder is given illegal location data). Or, the Geocoder may
        // simply not have an address for a location. In all these cases, we communicate with the
        // receiver using a resultCode indicating failure. If an address is found, we use a
        // resultCode indicating success.
        val geocoder = Geocoder(this, Locale.getDefault())

        // Remains null when either exception is caught, which sends the flow to the failure branch
        // below.
        var addresses: List<Address>? = null

        try {
            addresses = geocoder.getFromLocation(
                location.latitude,
                location.longitude,
                // Get just a single address.
                1)
        } catch (ioException: IOException) {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.service_not_available)
            Log.e(TAG, errorMessage, ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = getString(R.string.invalid_lat_long_used)
            Log.e(TAG, "$errorMessage. Latitude = ${location.latitude}, Longitude = ${location.longitude}", illegalArgumentException)
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size  == 0) {
            // An exception message already set is kept rather than replaced by the generic one.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found)
                Log.e(TAG, errorMessage)
            }
            deliverResult(LocationServiceConstants.constants.failureResultCode(), errorMessage)
        } else {
            val address: Address = addresses[0]
            // Fetch the address lines using getAddressLine,
            // join them, and send them to the receiver.
            val addressFragments = with(address) {
                ArrayList<String?>().apply {

                    for (i in 0..maxAddressLineIndex)
                        add(getAddressLine(i))



                }
            }

            Log.i(TAG, getString(R.string.address_found))
            deliverResult(
                LocationServiceConstants.constants.successResultCode(),
                TextUtils.join(System.getProperty("line.separator")!!, addressFragments)
            )
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private fun deliverResult(resultCode: Int, message: String?) {
        val bundle = Bundle().apply {
            putString(LocationServiceConstants.constants.resultDataKey(), message)
        }

        // Non-null here, because onHandleIntent returns before any delivery when no receiver was
        // supplied.
        this.resultReceiver!!.send(resultCode, bundle)
    }

    companion object {
        private val TAG = "FetchAddressIS"
    }
}
