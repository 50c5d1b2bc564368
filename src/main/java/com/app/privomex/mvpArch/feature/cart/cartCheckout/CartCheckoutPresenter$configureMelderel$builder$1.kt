package com.app.foodmandu.mvpArch.feature.cart.cartCheckout

import android.content.Context
import app.cart.actions.CartCheckoutAction
import com.app.foodmandu.enums.OrderType
import com.app.foodmandu.model.CartUserDetail
import com.app.foodmandu.model.response.payments.thirdPartyGateway.GatewayItem
import com.app.foodmandu.util.Util
import com.melderel.checkout.helper.OnCheckOutListener

/**
 * The result of one Melderel payment. A paid checkout places the order with the gateway's data
 * (mobile, product, token and the gateway id); a failed or cancelled one leaves the order
 * unplaced and shows why. The restaurant id lets the placed order clear that vendor's local cart.
 */
class `CartCheckoutPresenter$configureMelderel$builder$1`(
    private val gateway: GatewayItem,
    private val presenter: CartCheckoutPresenter,
    private val cartId: Int?,
    private val restaurantId: String?,
    private val orderType: OrderType?,
    private val userDetail: CartUserDetail?,
    private val context: Context?,
) : OnCheckOutListener {

    override fun onSuccess(data: Map<String, Any>) {
        val context = context ?: return
        val gatewayParams = HashMap<String, Any>()
        gatewayParams["mobile"] = data["mobile"] ?: ""
        gatewayParams["productIdentity"] = data["product_identity"] ?: gateway.productIdentity ?: ""
        gatewayParams["productName"] = data["product_name"] ?: gateway.productName ?: ""
        gatewayParams["productUrl"] = data["product_url"] ?: gateway.productURL ?: ""
        gatewayParams["token"] = data["token"] ?: ""
        gatewayParams["GatewayId"] = "MELDEREL"
        presenter.ifViewAttached(
            CartCheckoutAction(
                orderType, userDetail, gatewayParams, presenter.shoppingCartTotals, cartId,
                null, null, restaurantId, context, presenter, null
            )
        )
    }

    override fun onError(action: String, errorMap: Map<String, String>) {
        Util.dismissProgress()
        Util.showToastMessage(context, errorMap["message"] ?: action)
    }
}
