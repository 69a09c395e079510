/*
 * Click listener that dismisses the dialog ViewProductSimple currently returns, and does nothing
 * when that is null.
 */
package lorvilia.opencart.mobikul

import android.view.View

object DismissCurrentDialogListener : View.OnClickListener {
    override fun onClick(view: View) {
        val thisDialog = ViewProductSimple.getDialog()
        thisDialog?.dismiss()
    }
}
