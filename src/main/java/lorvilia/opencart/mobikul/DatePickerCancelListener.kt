/*
 * Handles the Cancel button of the date dialog that follows a time pick. It cancels that dialog
 * and clears the date-selected flag on the product screen.
 */
package lorvilia.opencart.mobikul

import android.content.DialogInterface

class DatePickerCancelListener(private val parent: TimePickedListener) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Any other button is ignored, so the flag changes only on an explicit cancel.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialogInterface.cancel()
            parent.parent.simple.setDateSelected(false)
        }
    }
}
