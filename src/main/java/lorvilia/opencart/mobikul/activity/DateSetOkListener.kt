/*
 * Passes the picker's current year, month and day to the given date-set listener when the positive
 * button is pressed, and ignores every other button.
 */
package lorvilia.opencart.mobikul.activity

import android.app.DatePickerDialog
import android.content.DialogInterface

internal class DateSetOkListener(val dialog: DatePickerDialog, val listener: DatePickerDialog.OnDateSetListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            with(dialog.datePicker)
            { listener.onDateSet(this, year, month, dayOfMonth) }

        }
    }
}
