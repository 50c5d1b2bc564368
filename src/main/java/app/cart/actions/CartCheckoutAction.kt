/*
 * Builds a checkout order request from the cart user details, optional payment-gateway parameters,
 * the cart totals and an eSewa or PRN payment, then sends it after an auth token arrives.
 * Everything is captured in the constructor, and run, given the checkout view, derives the strings
 * the request needs before calling CheckoutRequestFunction through a FunctionAdapter. Success goes
 * to a callback that also gets esewaData, finishListener, the view, context and deviceId, and
 * errors go to CartCheckoutResultCallback.
 */
package app.cart.actions

import android.content.Context
import app.api.task.CheckoutRequestFunction
import com.app.foodmandu.enums.OrderType
import com.app.foodmandu.model.CartUserDetail
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.checkout.CheckoutOrderRequest
import com.app.foodmandu.model.checkout.EsewaCheckoutData
import com.app.foodmandu.model.listener.CheckoutFinishListener
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.util.DateUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.wrapSingle
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class CartCheckoutAction(
    val orderType: OrderType?,
    val userDetail: CartUserDetail?,
    val gatewayParams: Map<String, Any>?,
    val cartTotals: List<ShoppingCartTotals>?,
    val paymentMethodId: Int?,
    val prn: String?,
    val esewaData: EsewaCheckoutData?,
    val deviceId: String?,
    val context: Context,
    val checkoutPresenter: CartCheckoutPresenter,
    val finishListener: CheckoutFinishListener?
) : MvpBasePresenter.ViewAction<MvpView> {
    override fun run(view: MvpView) {
        view as CartCheckoutView
        // Any other orderType, including null, is sent as "DELIVERY".
        val orderTypeString = if (orderType == OrderType.PICKUP) "PICKUP" else "DELIVERY"
        // Only HOMEDELIVERY sends the saved shipping address id, and pickup or a null orderType
        // sends "0".
        val shippingId = if (orderType == OrderType.HOMEDELIVERY) userDetail?.shippingAddressID else "0"
        // With both dates set, the time is "<endDate> <timevalue>". A case-insensitive "ASAP" is
        // sent as "ASAP". Otherwise yearDate and timevalue are joined, and a null userDetail
        // yields "null null" from the string template.
        val deliveryTime =
            if (userDetail?.startDate != null && userDetail.endDate != null) "${userDetail.endDate} ${userDetail.timevalue}"
            else if (userDetail?.timevalue.equals("ASAP", true)) "ASAP"
            else "${userDetail?.yearDate} ${userDetail?.timevalue}"
        var mobileNumber: String? = null
        var productIdentity: String? = null
        var productName: String? = null
        var productURL: String? = null
        var token: String? = null
        var paymentMethodID: Int? = null
        var gatewayID: String? = null
        var orderTotal: Double? = null
        var referenceId: String? = null
        var transactionId: String? = null
        // These fields stay null without gatewayParams. A missing key gives the text "null",
        // because toString is called on the null map value.
        gatewayParams?.let { params ->
            mobileNumber = params["mobile"].toString()
            productIdentity = params["productIdentity"].toString()
            productName = params["productName"].toString()
            productURL = params["productUrl"].toString()
            token = params["token"].toString()
            orderTotal = (cartTotals?.let { it.last() } as ShoppingCartTotals?)?.formattedValue.toString().toDouble() * 100
            gatewayID = params["GatewayId"].toString()
            paymentMethodID = paymentMethodId
        }
        // A non-empty prn takes precedence over esewaData. Either one replaces any gateway total
        // with the unscaled last total, for example "250.5" gives 250.5.
        if (!prn.isNullOrEmpty()) {
            transactionId = prn
            orderTotal = (cartTotals?.let { it.last() } as ShoppingCartTotals?)?.formattedValue.toString().toDouble()
        } else if (esewaData != null) {
            transactionId = esewaData.prn
            referenceId = esewaData.referenceID
            orderTotal = (cartTotals?.let { it.last() } as ShoppingCartTotals?)?.formattedValue.toString().toDouble()
        }
        // cartTotals must be non-null here or !! throws. The label must equal "DELIVERY CHARGE"
        // exactly, and the last matching row wins.
        val deliveryInfo = cartTotals!!.withIndex().lastOrNull { (_, total) ->
            total.label == "DELIVERY CHARGE"
        }?.index
        // With no delivery-charge row (a pickup), the order carries a charge of "0".
        val orderRequest = CheckoutOrderRequest(
            userDetail?.phone1,
            userDetail?.firstName,
            userDetail?.lastName,
            userDetail?.email,
            userDetail?.phone1,
            userDetail?.phone2,
            userDetail?.organixation,
            userDetail?.userAddress,
            userDetail?.detailAddress,
            userDetail?.payment,
            userDetail?.payment,
            userDetail?.isConfirmWithoutCall,
            userDetail?.riderTip,
            orderTypeString,
            "0",
            deviceId,
            shippingId,
            "0",
            userDetail?.comment,
            deliveryTime,
            Util.getDeviceInfo(context),
            userDetail?.latitude,
            userDetail?.longitude,
            deliveryInfo?.let { cartTotals[it].value } ?: "0",
            "Android",
            userDetail?.coupon,
            userDetail?.reward,
            "5.3.1",
            "0.0",
            userDetail?.startDate != null && userDetail.endDate != null,
            DateUtil.formatDate(userDetail?.startDate),
            DateUtil.formatDate(userDetail?.endDate),
            userDetail?.timevalue,
            userDetail?.deliverydays,
            mobileNumber,
            productIdentity,
            productName,
            productURL,
            token,
            orderTotal,
            paymentMethodID,
            gatewayID,
            transactionId,
            referenceId
        )
        // The token is fetched first and then flatMapped into the checkout request. The
        // subscription is stored in the presenter's disposables only if wrapSingle returns
        // non-null.
        checkoutPresenter.getTokenSingle()
            .flatMap(FunctionAdapter(CheckoutRequestFunction(checkoutPresenter, orderRequest, 18), 20))
            .wrapSingle()
            ?.subscribe(FunctionAdapter(androidx.compose.foundation.lazy.grid.g_2(esewaData, finishListener, view, context, deviceId, checkoutPresenter), 21), FunctionAdapter(CartCheckoutResultCallback(view, 10), 22))?.let { checkoutPresenter.disposables?.add(it) }
    }
}
