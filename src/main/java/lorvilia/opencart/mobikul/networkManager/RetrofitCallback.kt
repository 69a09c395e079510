/*
 * Wraps each ApiInteface call in a function that gets the interface from ApiClient, builds the
 * Call and enqueues it with the caller's Callback. enqueue returns at once; Retrofit sends the
 * request in the background and later calls onResponse or onFailure, on the main thread on
 * Android. Results go only to the caller's callback, except in addSocailLogin, which handles its
 * own reply. Nothing waits for a reply, so two calls made back to back may answer in either order.
 */
package lorvilia.opencart.mobikul.networkManager

import android.content.Context
import lorvilia.opencart.mobikul.LoginResponse
import lorvilia.opencart.mobikul.api.ApiClient
import lorvilia.opencart.mobikul.utils.AppPreferences
import retrofit2.Callback

/**
 * One function per server call: builds the request through ApiClient and enqueues it with the given callback.
 */
object RetrofitCallback {
    /**
     * Takes no key parameter because the key comes from AppPreferences; with no saved key an empty
     * string is sent.
     */
    fun apiLoginCall(context: Context, callback: Callback<LoginResponse>) {
        ApiClient.getApiInterface(context).apiLogin(AppPreferences.getCustomerKey(context)).enqueue(callback)
    }

    /**
     * The password is passed through unchanged; nothing is stored here, as the reply goes only to
     * the callback.
     */
    fun customerLoginCall(context: Context, email: String, password: String, callback: Callback<LoginResponse>) {
        ApiClient.getApiInterface(context).customerLogin(email, password).enqueue(callback)
    }

    // ---- home ----
    fun getHomePageCall(context: Context, callback: Callback<lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel>) {
        // The home page call takes no fields; only the headers go with it.
        ApiClient.getApiInterface(context).getHomePage().enqueue(callback)
    }

    /**
     * The callback receives a bare BaseModel rather than a LoginResponse.
     */
    fun qrCodeLogin(context: Context, code: String, callback: Callback<lorvilia.opencart.mobikul.model.basemodel.BaseModel>) {
        ApiClient.getApiInterface(context).qrCodeLogin(code).enqueue(callback)
    }

    /** Signs in with a social profile: the server finds or creates the customer by email; stored like a sign-in. */
    fun addSocailLogin(context: Context, firstName: String, lastName: String, email: String, id: String) {
        // The request is wrapped in RetrofitCustomCallback with the context, the same way
        // RegisterPresenter wraps its register call.
        ApiClient.getApiInterface(context).addSocailLogin(firstName, lastName, email, id).enqueue(
            RetrofitCustomCallback(object : Callback<LoginResponse> {
                override fun onResponse(call: retrofit2.Call<LoginResponse>, response: retrofit2.Response<LoginResponse>) {
                    // Retrofit gives a null body for an unsuccessful HTTP status, so the check
                    // below skips such replies.
                    val login = response.body()
                    // Only a body with error 0 is stored; error 1 or any other value leaves the
                    // stored sign-in as it was.
                    if (login != null && login.error == 0) {
                        // A null token, key or email is stored as an empty string; the customer id
                        // is stored as text, e.g. 42 becomes "42".
                        AppPreferences.saveLogin(
                            context, login.token ?: "", login.customerId?.toString() ?: "", login.customerKey ?: "",
                            "${login.firstname} ${login.lastname}", login.email ?: ""
                        )
                    }
                }

                // A network or parsing failure is only printed; nothing is stored and the caller
                // is not told.
                override fun onFailure(call: retrofit2.Call<LoginResponse>, t: Throwable) {
                    t.printStackTrace()
                }
            }, context)
        )
    }

    // ---- account ----
    fun getAddressCall(context: Context, callback: Callback<lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress>) {
        ApiClient.getApiInterface(context).getAddress().enqueue(callback)
    }

    fun getAddressInfoCall(context: Context, addressId: String, callback: Callback<lorvilia.opencart.mobikul.model.getaddressmodel.AddressInfo>) {
        ApiClient.getApiInterface(context).getAddressInfo(addressId).enqueue(callback)
    }

    /** Adds an address (empty addressId) or edits one. */
    fun saveAddressCall(
        context: Context, addressId: String, firstname: String, lastname: String, address1: String, city: String, postcode: String,
        countryId: String, zoneId: String, callback: Callback<lorvilia.opencart.mobikul.model.basemodel.BaseModel>
    ) {
        // All eight values are Strings passed by position, so a swap such as city with postcode
        // would still compile; keep the order in step with saveAddress.
        ApiClient.getApiInterface(context).saveAddress(addressId, firstname, lastname, address1, city, postcode, countryId, zoneId)
            .enqueue(callback)
    }

    /** The register form's data: countries with zones, the privacy text, the seller option. */
    fun registerCalling(context: Context, callback: Callback<lorvilia.opencart.mobikul.model.registermodel.RagisterData>) {
        // Needs no fields; the callback gets the whole form data in one RagisterData.
        ApiClient.getApiInterface(context).getRegisterData().enqueue(callback)
    }

    fun customerRegisterCall(
        context: Context, firstname: String, lastname: String, email: String, telephone: String, password: String,
        address1: String, city: String, postcode: String, countryId: String, zoneId: String, newsletter: String,
        customerGroupId: String, becomeSeller: String, storeName: String, callback: Callback<LoginResponse>
    ) {
        // All fourteen values are Strings passed by position into customerRegister, so their order
        // here and there must stay the same.
        ApiClient.getApiInterface(context).customerRegister(firstname, lastname, email, telephone, password, address1, city, postcode,
            countryId, zoneId, newsletter, customerGroupId, becomeSeller, storeName).enqueue(callback)
    }

    fun getWishlistCall(context: Context, callback: Callback<lorvilia.opencart.mobikul.model.getwishlist.GetWishlist>) {
        ApiClient.getApiInterface(context).getWishlist().enqueue(callback)
    }

    fun removeFromWishlistCall(context: Context, productId: String, callback: Callback<lorvilia.opencart.mobikul.model.basemodel.BaseModel>) {
        // Changes only the server's wishlist; PrefsHelper.addRemovedWishlistId is not called here.
        ApiClient.getApiInterface(context).removeFromWishlist(productId).enqueue(callback)
    }

    fun getRewardPoint(context: Context, page: String, callback: Callback<lorvilia.opencart.mobikul.model.rewarddatamodels.RewardData>) {
        // page is the page number as text, e.g. "2"; no limit is sent, so the page size is the
        // server's.
        ApiClient.getApiInterface(context).getRewardPoint(page).enqueue(callback)
    }

    fun getTransactionInfo(context: Context, page: String, callback: Callback<lorvilia.opencart.mobikul.model.transactionInfo.TransactionInfoDataModel>) {
        ApiClient.getApiInterface(context).getTransactionInfo(page).enqueue(callback)
    }

    fun dashboardMyOrderCall(context: Context, page: String, callback: Callback<lorvilia.opencart.mobikul.model.dashboardmyorder.DashboardMyOrder>) {
        ApiClient.getApiInterface(context).dashboardMyOrder(page).enqueue(callback)
    }

    fun getCustomerReviewsCall(context: Context, callback: Callback<lorvilia.opencart.mobikul.model.dashboardreview.CustomerReviews>) {
        ApiClient.getApiInterface(context).getCustomerReviews().enqueue(callback)
    }

    fun returnDataRequest(
        context: Context, orderId: String, productId: String,
        callback: Callback<lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest>
    ) {
        // The same order and product pair goes on to returnOrderSubmitCall.
        ApiClient.getApiInterface(context).returnDataRequest(orderId, productId).enqueue(callback)
    }

    fun returnOrderSubmitCall(
        context: Context, orderId: String, productId: String, product: String, model: String, quantity: String, returnReasonId: String,
        opened: String, comment: String, dateOrdered: String,
        callback: Callback<lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnSubmitResponse>
    ) {
        // Nine String values passed by position; keep the order in step with returnOrderSubmit's
        // fields.
        ApiClient.getApiInterface(context).returnOrderSubmit(orderId, productId, product, model, quantity, returnReasonId, opened, comment,
            dateOrdered).enqueue(callback)
    }

    fun returnInfoCall(context: Context, returnId: String, callback: Callback<lorvilia.opencart.mobikul.model.orderreturnInfomodel.ReturnInfo>) {
        ApiClient.getApiInterface(context).returnInfo(returnId).enqueue(callback)
    }


    // ---- shop ----
    fun productDetailCall(context: Context, productId: String, callback: Callback<lorvilia.opencart.mobikul.model.shop.ProductDetail>) {
        ApiClient.getApiInterface(context).productDetail(productId).enqueue(callback)
    }

    fun cartDetailsCall(context: Context, callback: Callback<lorvilia.opencart.mobikul.model.shop.CartDetails>) {
        ApiClient.getApiInterface(context).cartDetails().enqueue(callback)
    }

    fun addToCartCall(
        context: Context, productId: String, quantity: String, option: String,
        callback: Callback<lorvilia.opencart.mobikul.model.shop.CartDetails>
    ) {
        // quantity goes as text, e.g. "1" for a single item.
        ApiClient.getApiInterface(context).addToCart(productId, quantity, option).enqueue(callback)
    }

    fun shippingMethodsCall(context: Context, addressId: String, callback: Callback<lorvilia.opencart.mobikul.model.shop.CheckoutMethods>) {
        // Shipping choices depend on the address, so this needs the shipping address id first.
        ApiClient.getApiInterface(context).shippingMethods(addressId).enqueue(callback)
    }

    fun paymentMethodsCall(context: Context, callback: Callback<lorvilia.opencart.mobikul.model.shop.CheckoutMethods>) {
        ApiClient.getApiInterface(context).paymentMethods().enqueue(callback)
    }

    fun reviewOrderCall(context: Context, shippingMethod: String, callback: Callback<lorvilia.opencart.mobikul.model.shop.ReviewOrder>) {
        // shippingMethod is the code of the chosen CheckoutMethod; the reply lists the lines and
        // totals shown before the order is placed.
        ApiClient.getApiInterface(context).reviewOrder(shippingMethod).enqueue(callback)
    }

    fun placeOrderCall(
        context: Context, paymentAddressId: String, shippingAddressId: String, shippingMethod: String, paymentMethod: String,
        callback: Callback<lorvilia.opencart.mobikul.model.shop.PlaceOrder>
    ) {
        // Both address ids are passed even when they are the same; the two method codes are those
        // chosen from shippingMethodsCall and paymentMethodsCall.
        ApiClient.getApiInterface(context).placeOrder(paymentAddressId, shippingAddressId, shippingMethod, paymentMethod)
            .enqueue(callback)
    }


    // ---- search ----
    fun searchProduct(context: Context, search: String, callback: Callback<lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct>) {
        ApiClient.getApiInterface(context).searchProduct(search).enqueue(callback)
    }

    fun getInfo(context: Context, informationId: String, callback: Callback<lorvilia.opencart.mobikul.model.cmspagemodel.CmsPage>) {
        ApiClient.getApiInterface(context).getInfo(informationId).enqueue(callback)
    }

    fun getReviewList(
        context: Context, productId: String, page: String, limit: String,
        callback: Callback<lorvilia.opencart.mobikul.model.reviewlistmodel.ReviewList>
    ) {
        // page and limit are text, e.g. "1" and "10"; the ReviewList's total lets the caller work
        // out how many pages exist.
        ApiClient.getApiInterface(context).getReviewList(productId, page, limit).enqueue(callback)
    }

    // ---- delivery ----
}
