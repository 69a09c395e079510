/*
 * Handles OK on the time dialog. It sets the date-selected flag, then passes the click on to the
 * dialog itself, which then reports the chosen time to its OnTimeSetListener.
 */
package lorvilia.opencart.mobikul

import android.app.TimePickerDialog
import android.content.DialogInterface

class TimePickerOkListener(private val parent: TimePickerClickListener, private val dialog: TimePickerDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            parent.simple.setDateSelected(true)
            dialog.onClick(dialogInterface, which)
        }
    }

}
