package com.lorvilia.mobikul.mobikulsociallogin.linkedin

import com.google.gson.annotations.SerializedName

/** LinkedIn's answer to the access token request. */
class LinkedinAccessTokenResponse {
    @SerializedName("access_token")
    var accessToken: String? = null

    /** Seconds until the token expires. */
    @SerializedName("expires_in")
    var expiresIn: Long = 0
}
