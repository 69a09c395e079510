/*
 * Declares Retrofit calls whose whole target address is passed at call time through @Url, which
 * replaces the client's base URL for that request.
 */
package com.lorvilia.mobikul.mobikulsociallogin.linkedin

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface LinkedInApiDetails {
    @POST
    fun getLinkedinAccessTokenReq(
        @Url url: String?
    ): Call<LinkedinAccessTokenResponse?>

    @GET
    fun getLinkedinUserData(@Url url: String?): Call<LinkedinUserProfile?>

    @GET
    fun getLinkedinUserEmail(@Url url: String?): Call<LinkedinUserEmailResponse?>
}
