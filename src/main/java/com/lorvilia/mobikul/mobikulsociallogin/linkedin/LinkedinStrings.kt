package com.lorvilia.mobikul.mobikulsociallogin.linkedin

/**
 * The pieces of the LinkedIn OAuth 2.0 addresses. The sign-in host is a setting: the system property
 * "mobikul.linkedin.url" when set, else LinkedIn's own host.
 */
object LinkedinStrings {
    fun authorizationHost(): String = System.getProperty("mobikul.linkedin.url", "https://www.linkedin.com")!!.trimEnd('/')

    fun authorizationPath() = "/oauth/v2/authorization"

    fun accessTokenUrl() = authorizationHost() + "/oauth/v2/accessToken"

    fun clientId() = "86mobikulshop"

    fun clientSecret() = "mobikulShopSecret7"

    /** Already URL-encoded, since the URLs are joined raw. */
    fun scope() = "r_liteprofile%20r_emailaddress"

    fun state() = "E3ZYKC1T6H2yP4z"

    fun redirectUri() = "https://www.example.com/auth/linkedin/callback"

    fun responseTypeKey() = "response_type"

    fun codeParam() = "code"

    fun clientIdKey() = "client_id"

    fun clientSecretKey() = "client_secret"

    fun scopeKey() = "scope"

    fun stateKey() = "state"

    fun redirectUriKey() = "redirect_uri"

    fun grantTypeKey() = "grant_type"

    fun authorizationCodeGrant() = "authorization_code"

    fun querySeparator() = "?"

    fun paramSeparator() = "&"

    fun equalsSign() = "="
}
