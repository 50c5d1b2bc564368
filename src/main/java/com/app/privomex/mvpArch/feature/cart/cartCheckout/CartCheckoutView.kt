package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ShoppingCartTotalMain
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.checkout.CheckoutConfig
import com.app.foodmandu.model.checkoutResponse.StoreRating
import com.app.foodmandu.model.connectips.ConnectIpsMain
import com.app.foodmandu.model.cyberSource.CyberSourceMain
import com.app.foodmandu.model.esewa.EsewaConfigResponse
import com.app.foodmandu.model.fonePay.FonePayConfig
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.payments.imePay.ImePayResponse
import com.app.foodmandu.model.response.payments.nabilPay.NabilPayResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto

/**
 * Callbacks the checkout presenter uses to drive the checkout screen.
 */
interface CartCheckoutView : BaseView {
    fun showProgress()
    fun hideProgress()

    /**
     * The payment mode is passed so the view can tell which payment flow failed.
     */
    fun onCheckoutError(errorCode: Int?, errorMessage: String?, paymentMode: Int)
    fun onCyberSourceResponse(cyberSourceMain: CyberSourceMain)
    fun onConnectIpsResponse(connectIpsMain: ConnectIpsMain)

    fun onFonePayConfig(fonepayConfig: FonePayConfig)
    fun showNoItemsMessage()
    fun onGeneralSuccess(response: GeneralSuccessResponse)
    fun onImePayResponse(imePayResponse: ImePayResponse)
    fun showMessage2(message: String?)
    fun showCartItems(items: List<*>?)
    /**
     * Fills the checkout form in a single call. The balance and the go-cash flag decide what is
     * shown for the wallet payment option.
     */
    fun showCheckoutDetails(
        name: String?,
        address: String?,
        phone: String?,
        stage: String?,
        balance: String?,
        isGoCash: Boolean,
        selectedPaymentMode: String?,
        list: ArrayList<*>?,
        storeRating: StoreRating?
    )

    fun showDeliveryAddress(address: String?)
    fun onCheckoutConfig(config: CheckoutConfig)
    fun showUnavailableItems(items: ArrayList<*>)
    fun onCartRefreshed()

    fun onItemsUpdated(
        foodItemsId: Int?,
        items: List<*>?
    )

    fun showSuccessMessage(message: String?)

    fun makeFoodFavouriteUnFavouriteSuccess(webcoreResponse: GeneralSuccessResponse?)
    fun onNabilPayResponse(nabilPayResponse: NabilPayResponse)
    fun showFoodItemDetail(foodItem: FoodItemsDto?)
    fun onCheckoutComplete()
    fun showCartTotals(cartTotalMain: ShoppingCartTotalMain)
    fun showEmptyCart()
    fun onEsewaConfig(response: EsewaConfigResponse)
    /**
     * Reports items the server marked unavailable, together with its raw response text. The list
     * may be null.
     */
    fun showUnavailableProducts(response: String?, items: List<*>?)

    /** Opens the address screen to add an address (null) or edit the given one. */
    fun openDeliverTo(addressEntity: UserAddressDetail?, selectedIndex: Int)

    /** A swiped address row was dismissed; the list is redrawn. */
    fun onItemDismiss(addresses: ArrayList<*>?)

    /** Asks before deleting the address (or line) at the position. */
    fun confirmDeleteFood(position: Int)

    /** The vendor's opening hours were fetched. */
    fun onGetRestaurantDetails(response: Any?)

    fun onError(error: Throwable)

    /** A changed cart line was accepted by the server cart. */
    fun onAddDeliveredBoyOnline(response: Any?)

    /** The favourite change of a checkout item was accepted. */
    fun onClearPreviousAddToCartQuickCheckout(response: Any?)
}
