/*
 * Declares the shop server's endpoints for Retrofit, which turns each method into a POST and
 * parses the reply into the named model class. RetrofitCallback gets an implementation from
 * ApiClient and enqueues the returned Call. Methods with @Field parameters carry @FormUrlEncoded,
 * which Retrofit requires for form fields; methods without fields send an empty body. Every field
 * is a non-null String, so each one is always sent, even when empty, and numbers such as pages and
 * quantities travel as text.
 */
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
    /**
     * RetrofitCallback.apiLoginCall fills customerKey from AppPreferences.getCustomerKey, which
     * gives an empty string when no key was saved.
     */
    @FormUrlEncoded
    @POST("api/apiLogin")
    fun apiLogin(@Field("customerKey") customerKey: String): Call<LoginResponse>

    /**
     * Email and password go as plain form fields; the reply type is the same LoginResponse that
     * registration and social sign-in return.
     */
    @FormUrlEncoded
    @POST("api/customerLogin")
    fun customerLogin(@Field("email") email: String, @Field("password") password: String): Call<LoginResponse>

    // ---- home ----
    @POST("api/getHomePage")
    fun getHomePage(): Call<lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel>

    @FormUrlEncoded
    @POST("api/qrCodeLogin")
    fun qrCodeLogin(@Field("code") code: String): Call<lorvilia.opencart.mobikul.model.basemodel.BaseModel>

    /**
     * The reply is a LoginResponse like a password sign-in; RetrofitCallback.addSocailLogin reads
     * it and stores the sign-in itself.
     */
    @FormUrlEncoded
    @POST("api/addSocailLogin")
    fun addSocailLogin(
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("email") email: String,
        @Field("id") id: String
    ): Call<LoginResponse>

    // ---- account ----
    @POST("api/getAddress")
    fun getAddress(): Call<lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress>

    /**
     * Takes the same address_id that saveAddress uses to pick the address to edit.
     */
    @FormUrlEncoded
    @POST("api/getAddressInfo")
    fun getAddressInfo(@Field("address_id") addressId: String): Call<lorvilia.opencart.mobikul.model.getaddressmodel.AddressInfo>

    /** Adds an address, or edits the one named by address_id. */
    @FormUrlEncoded
    @POST("api/saveAddress")
    fun saveAddress(
        @Field("address_id") addressId: String, @Field("firstname") firstname: String, @Field("lastname") lastname: String,
        @Field("address_1") address1: String, @Field("city") city: String, @Field("postcode") postcode: String,
        @Field("country_id") countryId: String, @Field("zone_id") zoneId: String
    ): Call<lorvilia.opencart.mobikul.model.basemodel.BaseModel>

    /**
     * Needs no fields; its reply supplies the register form's data before customerRegister is
     * sent.
     */
    @POST("api/getRegisterData")
    fun getRegisterData(): Call<lorvilia.opencart.mobikul.model.registermodel.RagisterData>

    /**
     * Sends the whole register form in one request; RegisterPresenter builds newsletter and
     * become_seller as "1" or "0", and store_name is sent even when become_seller is "0".
     */
    @FormUrlEncoded
    @POST("api/customerRegister")
    fun customerRegister(
        @Field("firstname") firstname: String, @Field("lastname") lastname: String, @Field("email") email: String,
        @Field("telephone") telephone: String, @Field("password") password: String, @Field("address_1") address1: String,
        @Field("city") city: String, @Field("postcode") postcode: String, @Field("country_id") countryId: String,
        @Field("zone_id") zoneId: String, @Field("newsletter") newsletter: String, @Field("customer_group_id") customerGroupId: String,
        @Field("become_seller") becomeSeller: String, @Field("store_name") storeName: String
    ): Call<LoginResponse>

    @POST("api/getWishlist")
    fun getWishlist(): Call<lorvilia.opencart.mobikul.model.getwishlist.GetWishlist>

    /**
     * Changes only the server's wishlist; the local record of removals is kept apart by
     * PrefsHelper.addRemovedWishlistId.
     */
    @FormUrlEncoded
    @POST("api/removeFromWishlist")
    fun removeFromWishlist(@Field("product_id") productId: String): Call<lorvilia.opencart.mobikul.model.basemodel.BaseModel>

    /**
     * page and limit pick one slice of the downloads; unlike the other calls, the token also goes
     * as a form field here.
     */
    @FormUrlEncoded
    @POST("api/getDownloadInfo")
    fun getDownloadInfo(@Field("page") page: String, @Field("limit") limit: String, @Field("token") token: String):
        Call<lorvilia.opencart.mobikul.models.DownloadResponse>

    /**
     * Only the page is sent, with no limit, so the page size is the server's.
     */
    @FormUrlEncoded
    @POST("api/getRewardPoint")
    fun getRewardPoint(@Field("page") page: String): Call<lorvilia.opencart.mobikul.model.rewarddatamodels.RewardData>

    /**
     * Paged like getRewardPoint, by page alone.
     */
    @FormUrlEncoded
    @POST("api/getTransactionInfo")
    fun getTransactionInfo(@Field("page") page: String): Call<lorvilia.opencart.mobikul.model.transactionInfo.TransactionInfoDataModel>

    /**
     * Also paged by page alone, with no limit field.
     */
    @FormUrlEncoded
    @POST("api/dashboardMyOrder")
    fun dashboardMyOrder(@Field("page") page: String): Call<lorvilia.opencart.mobikul.model.dashboardmyorder.DashboardMyOrder>

    @POST("api/getCustomerReviews")
    fun getCustomerReviews(): Call<lorvilia.opencart.mobikul.model.dashboardreview.CustomerReviews>

    /**
     * The order id and product id together name the line to return; returnOrderSubmit later sends
     * the same pair.
     */
    @FormUrlEncoded
    @POST("api/returnDataRequest")
    fun returnDataRequest(@Field("order_id") orderId: String, @Field("product_id") productId: String):
        Call<lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest>

    /**
     * All return-form values go as text, quantity included, and every field is sent even when the
     * comment is empty.
     */
    @FormUrlEncoded
    @POST("api/returnOrderSubmit")
    fun returnOrderSubmit(
        @Field("order_id") orderId: String, @Field("product_id") productId: String, @Field("product") product: String,
        @Field("model") model: String, @Field("quantity") quantity: String, @Field("return_reason_id") returnReasonId: String,
        @Field("opened") opened: String, @Field("comment") comment: String, @Field("date_ordered") dateOrdered: String
    ): Call<lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnSubmitResponse>

    /**
     * Looks a return up by return_id, not by order.
     */
    @FormUrlEncoded
    @POST("api/returnInfo")
    fun returnInfo(@Field("return_id") returnId: String): Call<lorvilia.opencart.mobikul.model.orderreturnInfomodel.ReturnInfo>


    // ---- shop ----
    @FormUrlEncoded
    @POST("api/productDetail")
    fun productDetail(@Field("product_id") productId: String): Call<lorvilia.opencart.mobikul.model.shop.ProductDetail>

    /**
     * Takes no fields, so only the request headers go with it.
     */
    @POST("api/cartDetails")
    fun cartDetails(): Call<lorvilia.opencart.mobikul.model.shop.CartDetails>

    /**
     * quantity goes as text, e.g. "2", and option carries the chosen options as one string.
     */
    @FormUrlEncoded
    @POST("api/addToCart")
    fun addToCart(
        @Field("product_id") productId: String, @Field("quantity") quantity: String, @Field("option") option: String
    ): Call<lorvilia.opencart.mobikul.model.shop.CartDetails>

    /**
     * Shipping choices depend on the address, so the chosen shipping address's id is sent.
     */
    @FormUrlEncoded
    @POST("api/shippingMethods")
    fun shippingMethods(@Field("address_id") addressId: String): Call<lorvilia.opencart.mobikul.model.shop.CheckoutMethods>

    /**
     * Takes no address, unlike shippingMethods.
     */
    @POST("api/paymentMethods")
    fun paymentMethods(): Call<lorvilia.opencart.mobikul.model.shop.CheckoutMethods>

    /**
     * shipping_method takes the code of a CheckoutMethod from shippingMethods; the reply lists the
     * lines and totals before placeOrder.
     */
    @FormUrlEncoded
    @POST("api/reviewOrder")
    fun reviewOrder(@Field("shipping_method") shippingMethod: String): Call<lorvilia.opencart.mobikul.model.shop.ReviewOrder>

    /**
     * Payment and shipping addresses go as separate ids, so the same id may be sent twice;
     * payment_method takes a code from paymentMethods.
     */
    @FormUrlEncoded
    @POST("api/placeOrder")
    fun placeOrder(
        @Field("payment_address_id") paymentAddressId: String, @Field("shipping_address_id") shippingAddressId: String,
        @Field("shipping_method") shippingMethod: String, @Field("payment_method") paymentMethod: String
    ): Call<lorvilia.opencart.mobikul.model.shop.PlaceOrder>


    // ---- search ----
    @FormUrlEncoded
    @POST("api/searchProduct")
    fun searchProduct(@Field("search") search: String): Call<lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct>

    /**
     * information_id names the content page whose CmsPage comes back.
     */
    @FormUrlEncoded
    @POST("api/getInfo")
    fun getInfo(@Field("information_id") informationId: String): Call<lorvilia.opencart.mobikul.model.cmspagemodel.CmsPage>

    /**
     * page and limit go as text and choose which slice of the product's reviews comes back.
     */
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
