/*
 * Runs an authorization-code login inside a WebView and hands the resulting access token back to
 * the calling activity. onCreate calls initWebView, which shows a progress dialog, clears cookies
 * and loads the authorization URL, and its WebViewClient then watches every navigation. A
 * navigation to the redirect URI with a matching state has its code parameter turned into a
 * token-request URL, which is sent through Retrofit. accessTokenCallback puts the token in the
 * "accessToken" extra with RESULT_OK and finishes. A missing code finishes with RESULT_CANCELED
 * instead.
 */
package com.lorvilia.mobikul.mobikulsociallogin.linkedin

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lorvilia.mobikul.mobikulsociallogin.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LinkedinLoginActivity : AppCompatActivity() {
    private var progressDialog: ProgressDialog? = null
    /**
     * A single callback object serves every token request, and only this callback sets RESULT_OK
     * and finishes the screen.
     */
    private val accessTokenCallback: Callback<LinkedinAccessTokenResponse?> = object : Callback<LinkedinAccessTokenResponse?> {
        override fun onResponse(
            call: Call<LinkedinAccessTokenResponse?>,
            response: Response<LinkedinAccessTokenResponse?>
        ) {
            if (response.isSuccessful) {
                // A result is set only when expiresIn is above zero and accessToken is non-null,
                // so a token with expiresIn of 0 is not passed back.
                if (response.body()!!.expiresIn > 0 && response.body()!!.accessToken != null) {
                    val accessToken = response.body()!!.accessToken
                    val returnIntent = Intent()
                    returnIntent.putExtra("accessToken", accessToken)
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            }
        }

        // A failure is logged, told to the user and closes the screen without a result.
        override fun onFailure(call: Call<LinkedinAccessTokenResponse?>, t: Throwable) {
            t.printStackTrace()
            Toast.makeText(applicationContext, getString(R.string.access_token_error), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * A null URL shows the same toast as a failed request, but the activity stays open.
     */
    private fun requestAccessToken(accessTokenUrl: String?) {
        if (accessTokenUrl != null) {
            RetrofitClient.getClient().create(LinkedInApiDetails::class.java)
                .getLinkedinAccessTokenReq(accessTokenUrl)
                .enqueue(accessTokenCallback)
        } else {
            Toast.makeText(applicationContext, getString(R.string.access_token_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Joins the token endpoint with key, equals sign and value pairs in the order grant type,
     * code, client id, redirect URI and client secret. The pieces are appended as returned, with
     * no encoding, so a null token would become the text "null".
     */
    private fun buildAccessTokenUrl(authorizationToken: String?): String {
        return (LinkedinStrings.accessTokenUrl()
                + LinkedinStrings.querySeparator()
                + LinkedinStrings.grantTypeKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.authorizationCodeGrant()
                + LinkedinStrings.paramSeparator()
                + LinkedinStrings.codeParam()
                + LinkedinStrings.equalsSign()
                + authorizationToken
                + LinkedinStrings.paramSeparator()
                + LinkedinStrings.clientIdKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.clientId()
                + LinkedinStrings.paramSeparator()
                + LinkedinStrings.redirectUriKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.redirectUri()
                + LinkedinStrings.paramSeparator()
                + LinkedinStrings.clientSecretKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.clientSecret())
    }

    /**
     * Uses the same key, equals sign and value pattern, with the code parameter name as the
     * response type. The state added here is the value that shouldOverrideUrlLoading later
     * compares against.
     */
    private fun buildAuthorizationUrl(): String {
        return (LinkedinStrings.authorizationHost()
                + LinkedinStrings.authorizationPath()
                + LinkedinStrings.querySeparator()
                + LinkedinStrings.responseTypeKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.codeParam()
                + LinkedinStrings.paramSeparator()
                + LinkedinStrings.clientIdKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.clientId()
                + LinkedinStrings.paramSeparator()
                + LinkedinStrings.scopeKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.scope()
                + LinkedinStrings.paramSeparator()
                + LinkedinStrings.stateKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.state()
                + LinkedinStrings.paramSeparator()
                + LinkedinStrings.redirectUriKey()
                + LinkedinStrings.equalsSign()
                + LinkedinStrings.redirectUri())
    }

    private fun initWebView() {
        val webView = findViewById<View>(R.id.webView) as WebView
        webView.requestFocus(View.FOCUS_DOWN)
        // The dialog is indeterminate and is dismissed by onPageFinished the first time any page
        // finishes loading while it is showing.
        progressDialog = ProgressDialog.show(
            this, resources.getString(R.string.loading_title),
            resources.getString(R.string.loading_message), true
        )
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            }

            // Returning true in every branch means the WebView never navigates by itself. Either
            // this code loads the URL, or the navigation is dropped.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                authorizationUrl: String
            ): Boolean {
                // A substring match is used, so any URL that contains the redirect URI anywhere is
                // treated as the callback.
                if (authorizationUrl.contains(LinkedinStrings.redirectUri())) {
                    Log.i("Authorize", "")
                    val uri = Uri.parse(authorizationUrl)
                    val stateToken = uri
                        .getQueryParameter(LinkedinStrings.stateKey())
                    // A missing or different state drops the navigation and leaves the current
                    // page showing, with no result set.
                    if (stateToken == null || stateToken != LinkedinStrings.state()) {
                        return true
                    }
                    val authorizationToken = uri
                        .getQueryParameter(LinkedinStrings.codeParam())
                    // A redirect without a code is taken as a refusal, and the result carries a
                    // message as its data Uri.
                    if (authorizationToken == null) {
                        val resultIntent = Intent()
                        resultIntent.data = Uri.parse("The user doesn't allow authorization.")
                        setResult(RESULT_CANCELED, resultIntent)
                        finish()
                        return true
                    }
                    // The activity does not finish here. It finishes later, from
                    // accessTokenCallback.
                    requestAccessToken(buildAccessTokenUrl(authorizationToken))
                } else {
                    // Any other URL is loaded in the same WebView, so the login pages stay inside
                    // this screen.
                    webView.loadUrl(authorizationUrl)
                }
                return true
            }
        }
        val authUrl = buildAuthorizationUrl()
        // Cookies are removed before loading so that no earlier login session carries into this
        // page. removeAllCookie is the older form of the same call, used below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null)
        } else {
            CookieManager.getInstance().removeAllCookie()
        }
        webView.loadUrl(authUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linkedin_login)
        initWebView()
    }
}
