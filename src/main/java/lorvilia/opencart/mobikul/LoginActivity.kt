package lorvilia.opencart.mobikul

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences
import lorvilia.opencart.mobikul.utils.ProgressHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign-in with email and password. A sign-in the server accepts is stored (token, customer, isLoggedIn) and the
 * screen finishes with RESULT_OK; a refused one shows the server's message.
 */
class LoginActivity : BaseActivity() {
    private lateinit var errorText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ToolbarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar), getString(R.string.login), true)
        errorText = findViewById(R.id.loginError)
        val email = findViewById<EditText>(R.id.loginEmail)
        val password = findViewById<EditText>(R.id.loginPassword)
        findViewById<Button>(R.id.loginButton).setOnClickListener {
            signIn(email.text.toString().trim(), password.text.toString())
        }
    }

    private fun signIn(email: String, password: String) {
        ProgressHelper.LoadingDialog.getInstance().show(this)
        RetrofitCallback.customerLoginCall(this, email, password, RetrofitCustomCallback(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                ProgressHelper.LoadingDialog.dismiss()
                val body = response.body() ?: return
                if (body.error == 0) {
                    AppPreferences.saveLogin(this@LoginActivity, body.token ?: "", body.customerId?.toString() ?: "",
                        body.customerKey ?: "", "${body.firstname} ${body.lastname}", body.email ?: "")
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    errorText.text = body.message
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                ProgressHelper.LoadingDialog.dismiss()
            }
        }, this))
    }
}
