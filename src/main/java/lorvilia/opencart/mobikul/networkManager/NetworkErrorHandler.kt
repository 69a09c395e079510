/*
 * Shows the generic error text in an indefinite snackbar, but only when given an Activity. Its
 * retry action relaunches that screen from scratch. Any other context shows nothing, and the
 * throwable and status code are not read.
 */
package lorvilia.opencart.mobikul.networkManager

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.helper.ToolbarHelper

@Suppress("NAME_SHADOWING")
object NetworkErrorHandler {
    /**
     * Shows an error snackbar with a retry action that restarts the current activity
     */
    fun showErrorDialog(context: Context, err: Throwable? = null, statusCode: Int = 404) {
        when (context) {
            is Activity -> {
                ToolbarHelper.showSnackbar(context, context.getString(R.string.something_went_wrog), Snackbar.LENGTH_INDEFINITE) {
                    setAction(context.getString(R.string.retry)) {
                        // The intent is read before finish() so that the restarted screen gets the
                        // same extras it was first opened with.
                        val intent = context.intent
                        context.finish()
                        context.startActivity(intent)
                    }.setActionTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }
            else -> {

            }
        }
    }
}
