/*
 * Shows a ZXing camera scanner, repeats an invalid-code toast every five seconds, and hands
 * decoded text to a method it finds by reflection. onCreate adds the scanner view, fills the
 * instruction with the base URL and starts the timer. onResume registers the result handler and
 * starts the camera, and onPause, onStop and onDestroy stop the camera. handleResult looks up
 * qrCodeLogin(Activity, String) on MainActivity by name and calls it on a new instance. Any
 * exception shows an error toast and closes the screen.
 */
package com.lorvinix.qrcodescannerlibrary

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.Result
import java.util.Timer
import java.util.TimerTask
import me.dm7.barcodescanner.zxing.ZXingScannerView

class Scanner : Activity(), ZXingScannerView.ResultHandler {
    private var mScannerView: ZXingScannerView? = null
    private var timer: Timer? = null
    /**
     * This flag is read only inside setTimer, which onCreate calls once while the flag is still
     * false.
     */
    private var isGetResult = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mScannerView = ZXingScannerView(this)
        setContentView(R.layout.activity_scanner)
        (findViewById<View>(R.id.rlRoot) as RelativeLayout).addView(mScannerView)
        val baseUrl = intent.extras?.getString("base_url", "") ?: ""
        (findViewById<View>(R.id.instruction) as TextView).text =
            resources.getString(R.string.qr_instruction, baseUrl)
        setTimer()
    }

    private fun setTimer() {
        timer = Timer()
        if (isGetResult) {
            timer!!.cancel()
            timer!!.purge()
        } else {
            val handler = Handler()
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    handler.post {
                        Toast.makeText(
                            this@Scanner,
                            resources.getString(R.string.invalid_qr_code_msg),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // The first toast comes after 5000 ms and then repeats every 5000 ms. TimerTask runs
            // on the timer thread, so the toast is posted through a Handler created on the main
            // thread.
            timer!!.schedule(timerTask, 5000, 5000)
        }
    }

    override fun handleResult(rawResult: Result?) {
        try {
            isGetResult = true
            val mainActivityClass = Class.forName("lorvilia.opencart.mobikul.MainActivity")
            val mainActivity = mainActivityClass.newInstance()
            val qrCodeLogin = mainActivityClass.getDeclaredMethod(
                "qrCodeLogin",
                Activity::class.java,
                String::class.java
            )
            // If no result arrives, toString on the null text passes the string "null" instead.
            qrCodeLogin.invoke(mainActivity, this, rawResult?.text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.something_went_wrog), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mScannerView?.stopCamera()
        // Cancelling the timer here is what ends the repeating toast.
        timer?.cancel()
        timer?.purge()
    }

    override fun onPause() {
        super.onPause()
        mScannerView?.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // The handler is registered again on every resume, so scanning restarts after onPause or
        // onStop stopped the camera.
        mScannerView?.setResultHandler(this) // Register ourselves as a handler for scan results.
        mScannerView?.startCamera()
    }

    override fun onStop() {
        super.onStop()
        mScannerView?.stopCamera()
    }
}
