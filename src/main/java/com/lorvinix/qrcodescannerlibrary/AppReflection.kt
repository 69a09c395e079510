/*
 * Starts the Scanner activity and passes the given URL as the "base_url" extra, which Scanner
 * shows in its instruction text.
 */
package com.lorvinix.qrcodescannerlibrary

import android.content.Context
import android.content.Intent

class AppReflection {
    fun startScanner(context: Context, url: String) {
        val actScanner = Intent(context, Scanner::class.java)
        actScanner.putExtra("base_url", url)
        context.startActivity(actScanner)
    }
}
