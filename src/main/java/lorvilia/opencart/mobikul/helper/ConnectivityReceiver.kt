/*
 * Broadcast receiver that reads the active network again on every broadcast it gets, whatever the
 * intent holds, and passes a yes or no to the listener given at construction.
 */
package lorvilia.opencart.mobikul.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Tells its listener, on each connectivity broadcast, whether the device now has a connection.
 */
class ConnectivityReceiver(private val listener: ConnectivityListener) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        listener.onConnectivityChanged(isConnected(context))
    }

    private fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the value is null, which is not equal to true, so the listener
        // hears false; a network that is still connecting counts as connected.
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
    }

    interface ConnectivityListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }
}
