/*
 * Click listener that dismisses the Snackbar it was built with, whichever view triggers it.
 */
package lorvilia.opencart.mobikul

import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackbarDismissListener(private val snackbar: Snackbar) : View.OnClickListener {
    override fun onClick(v: View) {
        snackbar.dismiss()
    }

}
