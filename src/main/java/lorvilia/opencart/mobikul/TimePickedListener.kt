/*
 * Receives the time chosen in the time dialog, writes it into the time field and stores the hour
 * and minute on the product screen. If the date field is still empty, it opens a date dialog that
 * starts from the shared calendar. That dialog's OK and Cancel buttons go to DatePickerOkListener
 * and DatePickerCancelListener, which reach the screen and the date listener back through this
 * object's parent.
 */
package lorvilia.opencart.mobikul

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.TimePicker
import java.util.Calendar

class TimePickedListener(val parent: TimePickerClickListener) :
        TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(timePicker: TimePicker, hour: Int, minute: Int) {
        // The hour arrives as 0-23, and neither part is zero-padded, so 9:05 is written as "9:5".
        parent.timeField.setText("$hour:$minute")
        // This runs after TimePickerOkListener has set the flag to true, so the flag is false
        // again on return until the date dialog's OK sets it.
        parent.simple.setDateSelected(false)
        parent.simple.setSelectedHour(hour)
        parent.simple.setSelectedMinute(minute)
        // A date dialog is offered only when no date has been entered yet.
        if (parent.dateField.text.toString() == "") {
            // The listener argument is null because DatePickerOkListener reads the date from the
            // picker itself.
            val datePickerDialog = DatePickerDialog(
                parent.simple, R.style.AlertDialogTheme, null,
                parent.calendar.get(Calendar.YEAR),
                parent.calendar.get(Calendar.MONTH),
                parent.calendar.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.setCanceledOnTouchOutside(true)
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                DatePickerOkListener(this, datePickerDialog))
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                DatePickerCancelListener(this))
            datePickerDialog.show()
        }
    }

}
