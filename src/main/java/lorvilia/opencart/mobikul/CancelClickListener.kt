/*
 * A shared, stateless dialog button listener that dismisses its dialog whichever button fired.
 */
package lorvilia.opencart.mobikul

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
