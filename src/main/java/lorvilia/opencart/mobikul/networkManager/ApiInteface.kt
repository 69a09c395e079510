package lorvilia.opencart.mobikul.networkManager

import lorvilia.opencart.mobikul.LoginResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The shop server's API. Every call is a POST to api/<name>; the session token and the language go in headers
 * (ApiClientHeaderInterceptor).
 */
interface ApiInteface {
    @FormUrlEncoded
    @POST("api/apiLogin")
    fun apiLogin(@Field("customerKey") customerKey: String): Call<LoginResponse>

    @FormUrlEncoded
    @POST("api/customerLogin")
    fun customerLogin(@Field("email") email: String, @Field("password") password: String): Call<LoginResponse>

    // ---- home ----
    @POST("api/getHomePage")
    fun getHomePage(): Call<lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel>

    @FormUrlEncoded
    @POST("api/qrCodeLogin")
    fun qrCodeLogin(@Field("code") code: String): Call<lorvilia.opencart.mobikul.model.basemodel.BaseModel>

    @FormUrlEncoded
    @POST("api/addSocailLogin")
    fun addSocailLogin(
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("email") email: String,
        @Field("id") id: String
    ): Call<LoginResponse>

    // ---- account ----

    // ---- shop ----

    // ---- search ----
    @FormUrlEncoded
    @POST("api/searchProduct")
    fun searchProduct(@Field("search") search: String): Call<lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct>

    @FormUrlEncoded
    @POST("api/getInfo")
    fun getInfo(@Field("information_id") informationId: String): Call<lorvilia.opencart.mobikul.model.cmspagemodel.CmsPage>

    @FormUrlEncoded
    @POST("api/getReviewList")
    fun getReviewList(
        @Field("product_id") productId: String, @Field("page") page: String, @Field("limit") limit: String
    ): Call<lorvilia.opencart.mobikul.model.reviewlistmodel.ReviewList>

    // ---- delivery ----
    @FormUrlEncoded
    @POST("api/getDboyLocation")
    fun getDboyLocation(
        @Field("token") token: String, @Field("order_id") orderId: String
    ): Call<lorvilia.opencart.mobikul.deliveryboy.model.DboyLocationResponse?>
}
