/*
 * Click listener that dismisses the dialog it was constructed with.
 */
package lorvilia.opencart.mobikul

import android.app.Dialog
import android.view.View

class DismissDialogOnClickA(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
