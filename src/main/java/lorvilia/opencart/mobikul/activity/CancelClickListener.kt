/*
 * Cancels the dialog when its negative button is pressed and ignores every other button.
 */
package lorvilia.opencart.mobikul.activity

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            di?.cancel()

        }
    }
}
