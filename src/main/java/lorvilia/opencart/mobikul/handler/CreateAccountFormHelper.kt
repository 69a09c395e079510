/*
 * Validates CreateAccountActivity's register form through its binding. It sets or clears an error
 * on every field, so all problems show at once instead of stopping at the first one.
 */
package lorvilia.opencart.mobikul.handler

import android.util.Patterns
import android.widget.EditText
import lorvilia.opencart.mobikul.CreateAccountActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.databinding.CreateAccountBinding

/** Checks the register form before it is sent: required fields, e-mail, password and its confirmation, the policy. */
class CreateAccountFormHelper(private val activity: CreateAccountActivity, private val binding: CreateAccountBinding) {

    /** Marks every wrong field with its error and returns true when none is wrong. */
    fun isFormValid(): Boolean {
        var valid = true
        // Sets or clears the field's error and only ever turns valid from true to false, so one
        // wrong field keeps the whole form invalid.
        fun check(field: EditText, ok: Boolean, message: Int) {
            field.error = if (ok) null else activity.getString(message)
            if (!ok) valid = false
        }
        val required = listOf(binding.firstName, binding.lastName, binding.telephone, binding.address1, binding.city)
        required.forEach { check(it, it.text.toString().isNotBlank(), R.string.account_required_field) }
        check(binding.email, Patterns.EMAIL_ADDRESS.matcher(binding.email.text.toString().trim()).matches(), R.string.account_invalid_email)
        // Counts raw characters, with four as the minimum: "abcd" passes and "abc" fails.
        check(binding.password, binding.password.text.length >= 4, R.string.account_password_short)
        check(binding.confirmPassword, binding.confirmPassword.text.toString() == binding.password.text.toString(), R.string.account_password_mismatch)
        // The store name is required only when the seller option is checked.
        if (binding.becomeSeller.isChecked) {
            check(binding.storeName, binding.storeName.text.toString().isNotBlank(), R.string.account_required_field)
        }
        binding.tAndC.error = if (binding.tAndC.isChecked) null else activity.getString(R.string.account_agree_required)
        // The terms box is handled apart from check(), which takes only EditText fields, so it
        // joins the result here.
        return valid && binding.tAndC.isChecked
    }
}
