/*
 * Shows a short toast saying whether the device is connected, but only while this job is running.
 * onCreate builds the receiver with this service as its listener, onStartJob registers it for
 * connectivity broadcasts and onStopJob unregisters it. Returning true from onStartJob keeps the
 * job running after the method returns.
 */
package lorvilia.opencart.mobikul.helper

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.widget.Toast

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class NetworkSchedulerService : JobService(), ConnectivityReceiver.ConnectivityListener {
    private lateinit var checkConnectivityBroadcastReceiver: ConnectivityReceiver

    override fun onStartJob(params: JobParameters?): Boolean {
        registerReceiver(checkConnectivityBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        unregisterReceiver(checkConnectivityBroadcastReceiver)
        return true
    }

    override fun onCreate() {
        super.onCreate()
        checkConnectivityBroadcastReceiver = ConnectivityReceiver(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    override fun onConnectivityChanged(isConnected: Boolean) {
        Toast.makeText(applicationContext, if (isConnected) "Connected" else "Not Connected", Toast.LENGTH_SHORT).show()
    }
}
