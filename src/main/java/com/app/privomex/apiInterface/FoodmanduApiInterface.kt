package com.app.foodmandu.apiInterface

import com.app.foodmandu.model.AgeRangeSuccessResponse
import com.app.foodmandu.model.LogActionDto
import com.app.foodmandu.model.NotificationResponse
import com.app.foodmandu.model.CategoryResult
import com.app.foodmandu.model.RestaurantSearchDTO
import com.app.foodmandu.model.ServingRestaurant
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.UserAgeRanges
import com.app.foodmandu.model.checkoutResponse.CheckoutResponse
import com.app.foodmandu.model.connectips.ConnectIpsMain
import com.app.foodmandu.model.cyberSource.CyberSourceMain
import com.app.foodmandu.model.esewa.EsewaConfigResponse
import com.app.foodmandu.model.fonePay.FonePayConfig
import com.app.foodmandu.model.login.LoginResponseDto
import com.app.foodmandu.model.response.GeneralSuccessMessageResponse
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.OrderHistoryDetailResponse
import com.app.foodmandu.model.response.addtocart.ShoppingCartResponseItem
import com.app.foodmandu.model.response.appInfo.AppInfoResponse
import com.app.foodmandu.model.response.deleteAccount.DeleteAccountFormResponse
import com.app.foodmandu.model.response.feedbackNew.FeedbackResponseNew
import com.app.foodmandu.model.response.feedbackNew.SendFeedbackResponse
import com.app.foodmandu.model.response.homePageLayout.ActiveOrdersItem
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.model.response.orderHistory.OrderHistoryResponse
import com.app.foodmandu.model.response.payments.imePay.ImePayResponse
import com.app.foodmandu.model.response.payments.nabilPay.NabilPayResponse
import com.app.foodmandu.model.response.payments.thirdPartyGateway.ThirdPartyGatewayResponse
import com.app.foodmandu.model.response.reOrder.ReorderResponse
import com.app.foodmandu.model.response.shoppingCartTotals.GetCartTotalsResponse
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.model.response.vedorRating.VendorRatingResponse
import com.app.foodmandu.model.response.voucherListResponse.VoucherListResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.FoodMenuDto
import com.app.foodmandu.model.restaurant.StoreDetailResponse
import com.app.foodmandu.model.restaurant.VendorDetailDto
import com.app.foodmandu.model.restaurant.VendorTimingDto
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.google.gson.JsonObject
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Retrofit service that BaseRepository builds on the base URL ".../webapi/". Every method
 * answers Single<Response<T>>: the callers' handlers read code(), isSuccessful, body() and
 * errorBody() themselves (see ResponseCallbackHandler, ResponseHandler2, UpdateProfileResponseHandler).
 * Bodies sent as @Body are the RequestBody that RequestBodyExtensionKt.toRequestBody makes from the
 * request model. Every "authorization" value is the whole header, "<tokenType> <accessToken>".
 *
 * Start and auth section: the paths are the ones the local stand-in server (stubs/src/stub/server)
 * serves. The other sections are not served yet; their paths are proposals, and a body type
 * marked "inferred" could not be confirmed from a reader in the tree.
 */
interface FoodmanduApiInterface {

    // ---- start and auth (served by the stand-in server) ----

    /** Email login: ApiSingleTask.loginRequest sends ("", user, pwd, client id, secret, "password"). */
    @FormUrlEncoded
    @POST("token")
    fun login(
        @Header("Authorization") authorization: String,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
    ): Single<Response<LoginResponseDto>>

    /**
     * Guest token at the splash screen (RepositorySubscriber branch 1): grant_type "password"
     * without user, or "refresh_token" with the stored refresh token (null is left out).
     */
    @FormUrlEncoded
    @POST("token")
    fun guestLogin(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String?,
    ): Single<Response<LoginResponseDto>>

    /**
     * Google/Facebook login (SearchRequestSubscription 3, authorization ""); the body is the JSON
     * SocialLoginRequest with the legacy form's fields: UserName, Email, FullName, Platform,
     * Provider, ExternalAccessToken, TestMode, ProviderId.
     */
    @POST("api/v2/Account/ObtainLocalAccessTokenForExternalLogin")
    fun socialLogin(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<LoginResponseDto>>

    /** Sign up (RepositorySubscriber branch 0); body Signup. */
    @POST("api/v2/Account/Register")
    fun signUp(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /** ApiSingleTask.forgotPassword; body ForgotPasswordRequest(email); read by ForgotPasswordResultCallback. */
    @POST("api/v2/Account/ForgotPassword")
    fun forgotPassword(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessMessageResponse>>

    /** SearchRequestSubscription 5 (splash and login profile load). */
    @GET("api/v2/Account/UserInfo")
    fun getProfile(@Header("Authorization") authorization: String): Single<Response<UserInfoResponse>>

    /** ApiSingleTask.registerPushToken; body RegisterToken(token, "android"). */
    @POST("api/v2/PushNotification/RegisterClient")
    fun registerPushToken(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /** SearchRequestSubscription 1; read by AppInfoDispatcher and storesearch ResponseHandler. */
    @GET("api/v2/AppInfo")
    fun getAppInfo(@Header("Authorization") authorization: String): Single<Response<AppInfoResponse>>

    /** SearchRequestSubscription 2 and PresenterTask 24; the home categories are read from it by TaskRunnable. */
    @GET("api/v2/Home/Layout")
    fun getHomePageLayout(@Header("Authorization") authorization: String): Single<Response<HomePageLayoutResponse>>

    // ---- home ----

    /** ApiSingleTask.fetchCityStatus, latitude and longitude as decimal strings. Body inferred (reader missing). */
    @GET("api/v2/City/Status")
    fun callCityStatus(
        @Header("Authorization") authorization: String,
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String,
    ): Single<Response<JsonObject>>

    /** PresenterTask 26 (home click log); body LogAction. */
    @POST("api/v2/Log/ClickAction")
    fun logClickAction(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<LogActionDto>>

    /** For HomePresenter.getMediumHomeData (presenter missing). Body inferred. */
    @GET("api/v2/Home/MediumData")
    fun getMediumHomeData(
        @Header("Authorization") authorization: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
    ): Single<Response<JsonObject>>

    /** For MainActivityPresenter.getQuickPushLocation (presenter missing). Body inferred. */
    @GET("api/v2/PushNotification/QuickPushLocation")
    fun getQuickPushLocation(@Header("Authorization") authorization: String): Single<Response<JsonObject>>

    /** For MainActivityPresenter.logAppLaunch (presenter missing); body LogAction. */
    @POST("api/v2/Log/AppLaunch")
    fun logAppLaunch(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<LogActionDto>>

    // ---- account ----

    /** RepositorySubscriber branch 2; body UpdateProfile. */
    @POST("api/v2/Account/UpdateProfile")
    fun updateUserProfile(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /** ApiSingleTask.changePassword; body ChangePasswordRequest. */
    @POST("api/v2/Account/ChangePassword")
    fun changePassword(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /** PresenterTask 25. */
    @GET("api/v2/Account/DeleteForm")
    fun getDeleteForm(@Header("Authorization") authorization: String): Single<Response<DeleteAccountFormResponse>>

    /** ApiSingleTask.deleteAccount; body DeleteAccountRequest. */
    @POST("api/v2/Account/Delete")
    fun deleteAccount(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /** ActionDispatcher (age ranges); the caller passes its String as the only argument. */
    @GET("api/v2/Account/AgeRanges")
    fun getUserAgeRanges(@Header("Authorization") authorization: String?): Single<Response<UserAgeRanges>>

    /** SearchRequestSubscription default branch; body AgeRangePostRequest. */
    @POST("api/v2/Account/AgeRange")
    fun postUserAgeRanges(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<AgeRangeSuccessResponse>>

    /** ApiSingleTask.addOrUpdateAddress; body AddAddressDTO. Body type inferred. */
    @POST("api/v2/User/Address")
    fun addOrUpdateUserAddress(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /** ApiSingleTask.deleteAddress declares Single<Response<String>>. */
    @DELETE("api/v2/User/Address")
    fun deleteAddress(
        @Header("Authorization") authorization: String,
        @Query("addressId") addressId: String,
    ): Single<Response<String>>

    /** ApiSingleTask.fetchAddress (reverse geocode of "lat,lng"). Body inferred. */
    @GET("api/v2/Location/Address")
    fun getAddress(
        @Header("Authorization") authorization: String,
        @Query("latlng") latLng: String,
    ): Single<Response<JsonObject>>

    /** ActionDispatcher 27. Body inferred. */
    @GET("api/v2/City")
    fun getCityList(): Single<Response<List<JsonObject>>>

    /** CartApiAction default branch. */
    @GET("api/v2/Notification")
    fun getNotifications(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
        @Query("type") type: String?,
    ): Single<Response<NotificationResponse>>

    // ---- vendors, menus and search ----

    /** CartApiAction 1; RestaurantDetailCallback reads a list and uses its first item. */
    @GET("api/v2/Vendor/Detail")
    fun getVendorDetails(
        @Header("Authorization") authorization: String,
        @Query("vendorCode") vendorCode: String,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
    ): Single<Response<List<VendorDetailDto>>>

    /** ApiSingleTask.fetchVendorTiming and StoreActionSubscriber default branch. */
    @GET("api/v2/Vendor/Timing")
    fun getVendorTiming(
        @Header("Authorization") authorization: String,
        @Query("vendorId") vendorId: String,
    ): Single<Response<List<VendorTimingDto>>>

    /** ApiSingleTask.fetchVendorAvailability; ResponseCallbackHandler 7 treats a "[]" body as unavailable. */
    @GET("api/v2/Vendor/Availability")
    fun vendorAvailability(
        @Header("Authorization") authorization: String,
        @Query("vendorId") vendorId: String,
    ): Single<Response<List<Any>>>

    /** RepositorySubscriber branch 3. */
    @GET("api/v2/Vendor/Rating")
    fun getVendorRatingTest(
        @Header("Authorization") authorization: String,
        @Query("vendorId") vendorId: String,
    ): Single<Response<VendorRatingResponse>>

    /**
     * RestaurantActionSubscriber 0. The caller's two String fields, named latitude and longitude,
     * carry the vendor id and "Add" or "Remove" (PresenterCallback).
     */
    @POST("api/v2/Vendor/Favourite")
    fun makeVendorFavouriteUnFavourite(
        @Header("Authorization") authorization: String,
        @Query("vendorId") latitude: String?,
        @Query("action") longitude: String?,
    ): Single<Response<GeneralSuccessResponse>>

    /** RestaurantActionSubscriber default branch: the vendor id and the sort kind (PresenterTask 0). */
    @GET("api/v2/Vendor/FoodMenu")
    fun getFoodMenu(
        @Header("Authorization") authorization: String,
        @Query("vendorId") latitude: String?,
        @Query("sortKind") longitude: String?,
    ): Single<Response<List<FoodMenuDto>>>

    /** ApiSingleTask.toggleFoodFavourite; body FavouriteItem. */
    @POST("api/v2/Favourite/Food")
    fun makeFoodFavouriteUnFavourite(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /**
     * UniversalSearchSubscriber (page size 20), in the order SearchRequestFunction hands it: the vendors
     * that match the query; ListResponseHandler reads the list for SearchResultCallback 0.
     */
    @GET("api/v2/Search/Restaurant")
    fun getUniversalSearchRestaurant(
        @Header("Authorization") authorization: String,
        @Query("query") query: String?,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("latitude") latitude: String?,
        @Query("longitude") longitude: String?,
        @Query("sortBy") sortBy: Int?,
        @Query("interactionMode") interactionMode: String?,
        @Query("hideClosed") hideClosed: Boolean?,
    ): Single<Response<List<CategoryResult>>>

    /** The item search of the search screen (ResultHandler 15): vendors with their matching foods. */
    @GET("api/v2/Search/Food")
    fun getUniversalSearchFood(
        @Header("Authorization") authorization: String,
        @Query("query") query: String?,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?,
    ): Single<Response<List<RestaurantSearchDTO>>>

    /** CartApiAction 2; the third argument is always null. */
    @POST("api/v2/Offer/ClaimARPrize")
    fun claimARPrize(
        @Header("Authorization") authorization: String,
        @Query("prizeId") prizeId: Int?,
        @Query("code") code: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
    ): Single<Response<GeneralSuccessResponse>>

    // ---- grocery store ----

    /**
     * RequestAction 3 (StoreDetailSubscriber: the user's token, then the store slug as a number);
     * cartItems is the cart as a JSON string.
     */
    @GET("api/v2/Store/Detail")
    fun getStoreDetails(
        @Header("Authorization") authorization: String?,
        @Query("storeId") storeId: Int?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("cartItems") cartItems: String,
    ): Single<Response<StoreDetailResponse>>

    /**
     * StoreDataLoader: one category's products; FavouritesMapper hands the token in the address
     * slot; filters is the filter list as a JSON string.
     */
    @GET("api/v2/Store/Category")
    fun getStoreCategory(
        @Query("storeSlug") storeSlug: String?,
        @Query("categoryId") categoryId: Int?,
        @Header("Authorization") address: String?,
        @Query("filters") filters: String,
        @Query("selectDefault") selectDefault: Boolean,
    ): Single<Response<StoreProductResponse>>

    /** StoreProductSubscriber (no token); cartItems is the cart as a JSON string. */
    @GET("api/v2/Store/Product")
    fun getStoreProduct(
        @Query("storeId") storeId: String?,
        @Query("categoryId") categoryId: Int?,
        @Query("sortOrder") sortOrder: String?,
        @Query("pageLimit") pageLimit: Int?,
        @Query("filter") filter: String?,
        @Query("cartItems") cartItems: String,
        @Query("limitWithOffers") limitWithOffers: Boolean,
    ): Single<Response<StoreProductResponse>>

    /** RequestAction 4 (no token). Body inferred. */
    @GET("api/v2/Store/Search")
    fun getSearchData(
        @Query("storeId") storeId: String?,
        @Query("query") query: String?,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("categoryId") categoryId: Int?,
    ): Single<Response<List<FoodItemsDto>>>

    /** StoreActionSubscriber 0. */
    @GET("api/v2/Store/FavouriteProduct")
    fun getFavouriteProduct(
        @Header("Authorization") authorization: String,
        @Query("vendorId") vendorId: String,
    ): Single<Response<List<StoreProductsItem>>>

    // ---- cart ----

    /** ApiSingleTask.changeCartItem; body FoodCart; ShoppingCartCallback 11 reads the list. */
    @POST("api/v2/ShoppingCart/Item")
    fun changeCartItem(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<List<ShoppingCartResponseItem>>>

    /** ApiSingleTask.deleteCarts; ShoppingCartCallback 4 reads the list. */
    @DELETE("api/v2/ShoppingCart")
    fun deleteCarts(
        @Header("Authorization") authorization: String,
        @Query("cartIds") cartIds: String,
    ): Single<Response<List<ShoppingCartResponseItem>>>

    /** RequestAction default branch; its first String is taken as the header. */
    @DELETE("api/v2/ShoppingCart/Item")
    fun deleteCartItem(
        @Header("Authorization") authorization: String?,
        @Query("itemId") itemId: Int?,
        @Query("cartIdentifier") cartIdentifier: String?,
    ): Single<Response<List<ShoppingCart>>>

    /**
     * CartTotalsFetcher, with the values that the totals actions hand on: the user's token, the
     * subtotal, an extra amount (always 0), the vendor, the voucher code, a reward code (always
     * ""), the action ("confirm"), the address id, the delivery slot message and the payment id.
     */
    @GET("api/v2/ShoppingCart/Totals")
    fun getCartTotals(
        @Header("Authorization") authorization: String?,
        @Query("subtotal") subtotal: Float,
        @Query("extraAmount") extraAmount: Float,
        @Query("vendorId") vendorId: String?,
        @Query("couponCode") couponCode: String?,
        @Query("rewardCode") rewardCode: String?,
        @Query("action") action: String?,
        @Query("addressId") addressId: Int,
        @Query("deliveryMessage") deliveryMessage: String?,
        @Query("paymentId") paymentId: String?,
    ): Single<Response<GetCartTotalsResponse>>

    // ---- checkout and payment ----

    /** ApiSingleTask.validateCheckout; body CheckoutValidate; ResponseCallbackHandler 4 casts the body. */
    @POST("api/v2/Checkout/Validate")
    fun validateRequest(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /** ApiSingleTask.checkoutOrders; body CheckoutOrderRequest. */
    @POST("api/v2/Checkout/Order")
    fun checkoutOrders(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<CheckoutResponse>>

    /** ApiSingleTask.fetchVoucherList sends (token, vendorId, null, null, "ACTIVE", null, null). */
    @GET("api/v2/Voucher")
    fun getVoucherVaultList(
        @Header("Authorization") authorization: String,
        @Query("vendorId") vendorId: Int?,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("status") status: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
    ): Single<Response<List<VoucherListResponse>>>

    /** RepositorySubscriber default branch; body AddVoucherRequest. */
    @POST("api/v2/Voucher")
    fun addVoucher(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<GeneralSuccessResponse>>

    /** CartApiAction 3. */
    @GET("api/v2/Payment/GatewayParams")
    fun getThirdPartyGateWayParams(
        @Header("Authorization") authorization: String,
        @Query("gateway") gateway: String,
        @Query("orderId") orderId: Int?,
        @Query("extra") extra: String?,
    ): Single<Response<ThirdPartyGatewayResponse>>

    /** GatewayPaymentSubscriber 0 (no token). */
    @GET("api/v2/Payment/ImePay")
    fun getIMEPay(
        @Query("merchantId") merchantId: String,
        @Query("amount") amount: Int?,
        @Query("charge") charge: Double?,
    ): Single<Response<ImePayResponse>>

    /** GatewayPaymentSubscriber 1 (no token). */
    @GET("api/v2/Payment/CyberSource")
    fun getCyberSource(
        @Query("merchantId") merchantId: String,
        @Query("amount") amount: Int?,
        @Query("charge") charge: Double?,
    ): Single<Response<CyberSourceMain>>

    /** GatewayPaymentSubscriber 2 (no token). */
    @GET("api/v2/Payment/NabilPay")
    fun getNabilPay(
        @Query("merchantId") merchantId: String,
        @Query("amount") amount: Int?,
        @Query("charge") charge: Double?,
    ): Single<Response<NabilPayResponse>>

    /** GatewayPaymentSubscriber 3 (no token); the fourth value is a fixed placeholder string. */
    @GET("api/v2/Payment/Esewa")
    fun getEsewa(
        @Query("merchantId") merchantId: String,
        @Query("amount") amount: Int?,
        @Query("charge") charge: Double?,
        @Query("secret") secret: String,
    ): Single<Response<EsewaConfigResponse>>

    /** GatewayPaymentSubscriber 4 (no token). */
    @GET("api/v2/Payment/ConnectIps")
    fun getConnectIps(
        @Query("merchantId") merchantId: String,
        @Query("amount") amount: Int?,
        @Query("charge") charge: Double?,
    ): Single<Response<ConnectIpsMain>>

    /** GatewayPaymentSubscriber default branch (no token). */
    @GET("api/v2/Payment/FonePay")
    fun getFonePay(
        @Query("merchantId") merchantId: String,
        @Query("amount") amount: Int?,
        @Query("charge") charge: Double?,
    ): Single<Response<FonePayConfig>>

    // ---- orders and feedback ----

    /** ApiSingleTask.fetchOrderHistoryDetail; OrderResponseHandler casts the body. */
    @GET("api/v2/Order/Detail")
    fun getOrderHistoryDetail(
        @Header("Authorization") authorization: String,
        @Query("orderNumber") orderNumber: String,
    ): Single<Response<OrderHistoryDetailResponse>>

    /** SearchRequestSubscription 4. Body inferred. */
    @GET("api/v2/Order/PreviousVendors")
    fun getPreviouslyOrderVendorList(@Header("Authorization") authorization: String): Single<Response<List<JsonObject>>>

    /** ApiSingleTask.postReorder; body ReOrderDataClass. */
    @POST("api/v2/Order/Reorder")
    fun postReorder(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<ReorderResponse>>

    /** PresenterTask default branch (no token); body CancelOrderRequest. */
    @POST("api/v2/Order/CancelRecurring")
    fun cancelRecurringOrder(@Body body: RequestBody): Single<Response<GeneralSuccessResponse>>

    /** ApiSingleTask.fetchOrderFeedback declares Single<Response<FeedbackResponseNew>>. */
    @GET("api/v2/Feedback/Order")
    fun getOrderFeedbackTest(
        @Header("Authorization") authorization: String,
        @Query("orderNumber") orderNumber: String,
    ): Single<Response<FeedbackResponseNew>>

    /** ApiSingleTask.sendOrderFeedback; body SendOrderFeedbackRequest. */
    @POST("api/v2/Feedback/Order")
    fun doOrderFeedbackTest(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<SendFeedbackResponse>>

    /** ApiSingleTask.sendCustomerFeedback; body CustomerFeedBack. */
    @POST("api/v2/Feedback/Customer")
    fun doCustomerFeedback(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody,
    ): Single<Response<SendFeedbackResponse>>

    /** ShoppingCartRepository.getCart: the signed-in user's carts on the server. */
    @GET("api/v2/ShoppingCart")
    fun getShoppingCart(@Header("Authorization") authorization: String): Single<Response<ArrayList<ShoppingCart>>>

    /** CartRepository.loadItem: one product's detail sheet. */
    @GET("api/v2/Product/Detail")
    fun getProductDetail(
        @Header("Authorization") authorization: String,
        @Query("productId") productId: Int?,
    ): Single<Response<FoodItemsDto>>

    /** OrderHistorySubscriber: one page of the order history, optionally filtered. */
    @GET("api/v2/Order/History")
    fun getOrderHistory(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int?,
        @Query("vendorId") restaurantId: String?,
        @Query("status") status: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
    ): Single<Response<OrderHistoryResponse>>

    /** OrderHistoryRepository.bookmarkOrder; body {"OrderId": Int, "Action": "Add" | "Remove"}. */
    @POST("api/v2/Order/Bookmark")
    fun bookmarkOrder(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
    ): Single<Response<GeneralSuccessResponse>>

    /** PreferredLocationRepository.getServingRestaurant: how many restaurants serve a point. */
    @GET("api/v2/Location/ServingRestaurant")
    fun getServingRestaurant(
        @Header("Authorization") authorization: String,
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String,
    ): Single<Response<ServingRestaurant>>

    /** HomePresenter.getActiveOrdersRequest: the orders under way, for the home strip. */
    @GET("api/v2/Order/Active")
    fun getActiveOrders(@Header("Authorization") authorization: String): Single<Response<List<ActiveOrdersItem>>>
}
