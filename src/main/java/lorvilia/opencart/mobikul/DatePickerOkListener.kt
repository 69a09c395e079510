/*
 * Handles the OK button of the follow-up date dialog. It sets the date-selected flag, then reads
 * year, month and day straight from the dialog's picker and hands them to the shared date-set
 * listener, because that dialog was built with no listener of its own.
 */
package lorvilia.opencart.mobikul

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.DatePicker

class DatePickerOkListener(private val parent: TimePickedListener, private val dialog: DatePickerDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            parent.parent.simple.setDateSelected(true)
            val datePicker: DatePicker = dialog.datePicker
            // The month is zero-based, as DatePicker reports it, so March arrives as 2.
            parent.parent.dateSetListener.onDateSet(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        }
    }
}
