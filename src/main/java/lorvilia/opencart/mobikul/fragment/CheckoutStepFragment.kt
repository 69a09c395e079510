/*
 * Base for the checkout steps that share the checkout_step layout. onViewCreated looks up the
 * views, wires the continue button and only then calls load, so subclasses can use choices,
 * details and continueButton in load and in its callbacks. Server answers come back through
 * callback and are passed to showChoices or written to details. onContinue stores the checked code
 * on the activity's CheckoutListener and asks it for the next step.
 */
package lorvilia.opencart.mobikul.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.handlers.CheckoutListener
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A checkout step: a title, the choices the server offers (the first, or the given one, checked), details text and
 * a continue button that hands the checked choice to onContinue.
 */
abstract class CheckoutStepFragment : Fragment() {
    /**
     * Assigned in onViewCreated; reading these earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var choices: RadioGroup
    protected lateinit var details: TextView
    protected lateinit var continueButton: Button

    protected abstract val titleId: Int

    /** False for a step that shows no choices: continue then goes on with null. */
    protected open val needsChoice = true

    /**
     * Read from the hosting CheckoutActivity on every access, so it throws unless the fragment is
     * attached to that activity with its binding and handler set.
     */
    val listener: CheckoutListener
        get() = (requireActivity() as CheckoutActivity).binding!!.handler!!

    /** Asks the server for the step's choices. */
    protected abstract fun load()

    protected abstract fun onContinue(choice: String?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.checkout_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.stepTitle).setText(titleId)
        choices = view.findViewById(R.id.stepChoices)
        details = view.findViewById(R.id.stepDetails)
        continueButton = view.findViewById(R.id.stepContinue)
        continueButton.setOnClickListener {
            // The checked radio button's tag holds its code. With nothing checked the id is -1,
            // nothing is found and chosen is null, so the click is ignored unless the step needs
            // no choice.
            val chosen = choices.findViewById<RadioButton>(choices.checkedRadioButtonId)?.tag as String?
            if (chosen != null || !needsChoice) onContinue(chosen)
        }
        // Runs after the views are assigned, because load implementations use them at once;
        // ReviewFragment, for example, sets the button text.
        load()
    }

    /** Shows (code, label) choices as radio buttons. */
    protected fun showChoices(items: List<Pair<String, String>>, checkedCode: String? = null) {
        // Clears earlier buttons so a repeated answer does not add duplicates.
        choices.removeAllViews()
        for ((code, label) in items) {
            val button = RadioButton(requireContext())
            // Each button needs a unique id for RadioGroup.check to select it.
            button.id = View.generateViewId()
            button.tag = code
            button.text = label
            choices.addView(button)
            // Checks the first button added, then any later button whose code matches, since
            // RadioGroup keeps only one checked. Example: codes a, b, c with checkedCode b checks
            // a, then b.
            if (code == checkedCode || choices.childCount == 1) choices.check(button.id)
        }
    }

    /** A server callback for this step: an answer without error goes to onAnswer, a refusal shows its message. */
    protected fun <T : BaseModel> callback(onAnswer: (T) -> Unit): Callback<T> =
        RetrofitCustomCallback(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // An answer with no body ends here without any change.
                val body = response.body() ?: return
                // Ignores answers that arrive after the fragment has left the screen, since
                // details and requireContext would then fail.
                if (!isAdded || view == null) return
                // An error of 0 passes the body to onAnswer. Any other value shows the server's
                // message in details instead.
                if (body.error == 0) onAnswer(body) else details.text = body.message
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
            }
        }, requireActivity())
}
