/*
 * Opens a time picker when its view is clicked, starting from the screen's current hour and
 * minute. It exposes the screen, the time and date fields, the calendar and the date listener as
 * public fields, which TimePickedListener and the button listeners read back through their parent
 * reference. OK goes through TimePickerOkListener, so the date-selected flag is set before the
 * dialog reports the time.
 */
package lorvilia.opencart.mobikul

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import java.util.Calendar

class TimePickerClickListener(
    val simple: ViewProductSimple,
    val timeField: EditText,
    val dateField: EditText,
    val calendar: Calendar,
    val dateSetListener: DatePickerDialog.OnDateSetListener
) : View.OnClickListener {

    override fun onClick(view: View) {
        val hour = simple.currentHour()
        val minute = simple.currentMinute()
        val timeSetListener = TimePickedListener(this)

        // The false argument selects 12-hour AM/PM display, but onTimeSet still receives the hour
        // as 0-23.
        val timePickerDialog = TimePickerDialog(
            simple, R.style.AlertDialogTheme,
            timeSetListener, hour, minute, false
        )
        timePickerDialog.setTitle(R.string.select_time)
        // Replacing the positive button means the time reaches TimePickedListener only because
        // TimePickerOkListener forwards the click to the dialog.
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
            TimePickerOkListener(this, timePickerDialog))
        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
            TimePickerCancelListener(this))
        timePickerDialog.show()
    }
}
