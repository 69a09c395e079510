/*
 * Handles the time dialog's Cancel button. It clears the date-selected flag on the product screen
 * and cancels the dialog, and it ignores every other button.
 */
package lorvilia.opencart.mobikul

import android.content.DialogInterface

internal class TimePickerCancelListener(private val parent: TimePickerClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            parent.simple.setDateSelected(false)
            dialogInterface.cancel()
        }
    }
}
