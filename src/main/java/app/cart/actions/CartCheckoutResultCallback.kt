/*
 * Function object that feeds the outcome of a checkout request back into a CartCheckoutView, with
 * the type code fixed at construction deciding how p1 is cast and which view methods run. Most
 * error codes cast p1 to Throwable and pair showLoading with a message. Success codes hand the
 * typed response to the matching view callback. Payment provider results are cast as nullable and
 * forwarded only when non-null, so a null result reaches no view method. The else branch covers
 * every code outside 0 to 23 and expects a GeneralSuccessResponse for the favourite toggle.
 */
package app.cart.actions

import com.app.foodmandu.model.checkout.CheckoutConfig
import com.app.foodmandu.model.connectips.ConnectIpsMain
import com.app.foodmandu.model.cyberSource.CyberSourceMain
import com.app.foodmandu.model.esewa.EsewaConfigResponse
import com.app.foodmandu.model.fonePay.FonePayConfig
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.payments.imePay.ImePayResponse
import com.app.foodmandu.model.response.payments.nabilPay.NabilPayResponse
import com.app.foodmandu.model.response.userinfo.Addresse
import com.app.foodmandu.model.response.userinfo.UserInfoResponse
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.util.Util

class CartCheckoutResultCallback(private val view: CartCheckoutView, private val type: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val data = p1 as Throwable
                data.message
                // A failed request under code 0 still asks the view to refresh the cart before
                // showLoading.
                view.onCartRefreshed()
                view.showLoading()
            }
            1 -> {
                val data = p1 as Throwable
                data.message
            }
            2 -> {
                // Codes 2 to 7 cast each provider's config or response as nullable, and a null
                // value is dropped without touching the view.
                val data = p1 as FonePayConfig?
                if (data != null) view.onFonePayConfig(data)
            }
            3 -> {
                val data = p1 as ImePayResponse?
                if (data != null) view.onImePayResponse(data)
            }
            4 -> {
                val data = p1 as CyberSourceMain?
                if (data != null) view.onCyberSourceResponse(data)
            }
            5 -> {
                val data = p1 as ConnectIpsMain?
                if (data != null) view.onConnectIpsResponse(data)
            }
            6 -> {
                val data = p1 as EsewaConfigResponse?
                if (data != null) view.onEsewaConfig(data)
            }
            7 -> {
                val data = p1 as NabilPayResponse?
                if (data != null) view.onNabilPayResponse(data)
            }
            8 -> {
                val data = p1 as List<*>
            }
            9 -> {
                val data = p1 as Throwable
            }
            10 -> {
                val data = p1 as Throwable
                // Besides the view's showLoading, the global progress dialog kept by Util is
                // hidden here before the error text is shown.
                view.showLoading()
                Util.hideProgressDialog()
                view.showMessage(data.message)
            }
            11 -> {
                val data = p1 as Throwable
                // Codes 11 and 23 use localizedMessage instead of message, and call showLoading
                // after the message rather than before it.
                view.showMessage(data.localizedMessage)
                view.showLoading()
            }
            12 -> {
                val data = p1 as Throwable
                // The cart is switched to its empty state before the error message appears.
                view.showEmptyCart()
                view.showMessage(data.message)
                view.showLoading()
            }
            13 -> {
                val data = p1 as FoodItemsDto
                view.showFoodItemDetail(data)
            }
            14 -> {
                val data = p1 as Throwable
                view.showLoading()
                view.showMessage(data.message)
            }
            15 -> {
                val data = p1 as GeneralSuccessResponse
                view.showLoading()
                view.onGeneralSuccess(data)
            }
            16 -> {
                // Unlike the other error codes, 16 accepts a null Throwable; the safe call then
                // passes null to showMessage.
                val data = p1 as Throwable?
                view.showLoading()
                Util.hideProgressDialog()
                view.showMessage(data?.localizedMessage)
            }
            17 -> {
                val data = p1 as List<*>
                view.hideProgress()
            }
            18 -> {
                val data = p1 as Throwable
                // Code 18 sends the Throwable's message through showSuccessMessage rather than
                // showMessage.
                view.showSuccessMessage(data.message)
            }
            19 -> {
                val data = p1 as UserInfoResponse
                view.showLoading()
                // The cast requires userAddresses to be a java.util.ArrayList at runtime; any
                // other list type throws here.
                view.showUnavailableItems(data.userAddresses as java.util.ArrayList<Addresse>)
            }
            20 -> {
                val throwable = p1 as Throwable
                view.showLoading()
                // Code 20 only prints the stack trace, so nothing is shown to the user.
                throwable.printStackTrace()
            }
            21 -> {
                val data = p1 as Throwable
                data.message
                // Code 21 calls showProgress and then showLoading, in that order.
                view.showProgress()
                view.showLoading()
            }
            22 -> {
                val data = p1 as CheckoutConfig
                view.onCheckoutConfig(data)
            }
            23 -> {
                val data = p1 as Throwable
                view.showMessage(data.localizedMessage)
                view.showLoading()
            }
            else -> {
                // Any code outside 0 to 23, e.g. 24 or -1, lands here and must carry a
                // GeneralSuccessResponse.
                val data = p1 as GeneralSuccessResponse
                view.makeFoodFavouriteUnFavouriteSuccess(data as GeneralSuccessResponse)
                view.showLoading()
            }
        }
    }

}
