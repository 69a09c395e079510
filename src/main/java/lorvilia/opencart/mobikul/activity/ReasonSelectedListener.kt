/*
 * Records the chosen return reason's id in the spinner's tag, so code that reads the spinner gets
 * an id rather than the displayed name.
 */
package lorvilia.opencart.mobikul.activity

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnReason

class ReasonSelectedListener(val spinner: Spinner, private val reasons: List<ReturnReason>) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes reasons directly, so the list must be in the same order as the
        // spinner adapter's entries.
        spinner.tag = reasons[position].returnReasonId
    }
}
