/*
 * Shows the checkout_login layout with e-mail and password fields and one button. The sign-in
 * state is read when the view is built, to hide the fields and show the stored e-mail. It is read
 * again on each click, so a sign-in that happened meanwhile also goes straight on. A successful
 * customerLoginCall saves the token and customer details through AppPreferences.saveLogin, then
 * asks the checkout handler for the next step.
 */
package lorvilia.opencart.mobikul.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.LoginResponse
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * First checkout step: a signed-in customer goes straight on; anyone else signs in here (stored like LoginActivity's
 * sign-in) and then goes on, or sees the server's refusal.
 */
class LoginFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.checkout_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = view.findViewById<TextView>(R.id.checkoutLoginStatus)
        val email = view.findViewById<EditText>(R.id.checkoutEmail)
        val password = view.findViewById<EditText>(R.id.checkoutPassword)
        // Only the fields are hidden; the button stays and now simply moves on.
        if (AppPreferences.isLoggedIn(requireContext())) {
            status.text = getString(R.string.checkout_signed_in, AppPreferences.getStringPreference(requireContext(), "customerEmail"))
            email.visibility = View.GONE
            password.visibility = View.GONE
        }
        view.findViewById<Button>(R.id.checkoutLoginButton).setOnClickListener {
            if (AppPreferences.isLoggedIn(requireContext())) {
                goOn()
            } else {
                // The e-mail is trimmed; the password is sent exactly as typed.
                signIn(email.text.toString().trim(), password.text.toString(), status)
            }
        }
    }

    /**
     * Moves on through the activity's CheckoutListener, whose next matches this fragment and shows
     * the delivery address step.
     */
    private fun goOn() {
        (requireActivity() as CheckoutActivity).binding!!.handler!!.next(this)
    }

    private fun signIn(email: String, password: String, status: TextView) {
        // Taken before the request, because requireContext would throw if the fragment were
        // detached when the answer arrives.
        val context = requireContext()
        RetrofitCallback.customerLoginCall(context, email, password, RetrofitCustomCallback(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val body = response.body() ?: return
                if (body.error == 0) {
                    // Missing token, id and key fields are saved as empty strings. The name is
                    // firstname and lastname joined by a space.
                    AppPreferences.saveLogin(context, body.token ?: "", body.customerId?.toString() ?: "",
                        body.customerKey ?: "", "${body.firstname} ${body.lastname}", body.email ?: "")
                    // The login is saved even if the fragment has gone, but the checkout only
                    // advances while the fragment is still added.
                    if (isAdded) goOn()
                } else {
                    // The status view captured at click time shows the refusal.
                    status.text = body.message
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            }
        }, requireActivity()))
    }
}
