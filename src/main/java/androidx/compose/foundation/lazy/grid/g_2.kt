/*
 * Adapts two unrelated callbacks into one Function1, chosen by an integer kind. With kind 3 it
 * takes a checkout response and either reports the error or clears the stored cart for the
 * restaurant and hands the result to the view. With any other kind it takes a token and builds a
 * lazy Single request from a search presenter's interactor. The five untyped slots are read back
 * by position, so constructor order and branch casts must agree.
 */
package androidx.compose.foundation.lazy.grid

import android.content.Context

import app.cart.actions.RequestAction

import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.checkout.EsewaCheckoutData
import com.app.foodmandu.model.checkoutResponse.CheckoutResponse
import com.app.foodmandu.model.listener.CheckoutFinishListener
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.util.Util

import io.reactivex.internal.operators.single.SingleCreate

/**
 * One Function1 whose behaviour is chosen by kind: 3 handles a checkout result, and any other value
 * runs the search branch. Each branch casts the five slots back to fixed types, so the slot order
 * a constructor writes must match what its branch reads.
 */
class g_2(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quinary: Any?,
    val quaternary: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Fills the slots in the order the kind-3 branch reads them: context lands in quinary,
     * restaurantId in quaternary, and kind is fixed at 3.
     */
    constructor(
        esewaCheckoutData: EsewaCheckoutData?,
        checkoutFinishListener: CheckoutFinishListener?,
        view: CartCheckoutView,
        context: Context,
        restaurantId: String?,
        presenter: CartCheckoutPresenter
    ) : this(esewaCheckoutData, checkoutFinishListener, view, context, restaurantId, 3)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            3 -> {
                val esewaCheckoutData = primary as EsewaCheckoutData?
                val checkoutFinishListener = secondary as CheckoutFinishListener?
                val view = tertiary as CartCheckoutView
                val context = quinary as Context
                val restaurantId = quaternary as String?
                
                val response = value as CheckoutResponse
                try {
                    val msgType = response.getMsgType()
                    // The comparison ignores case, so "error" or "Error" also takes the error
                    // path.
                    if (msgType.equals("ERROR", ignoreCase = true)) {
                        val msgText = response.getMsgText()
                        // Only a callback validation error with checkout data present goes to the
                        // listener, and then progress is not hidden here; with no listener nothing
                        // happens at all. Every other error hides progress and shows the message
                        // text.
                        if (esewaCheckoutData != null && msgText == "CALLBACK_VALIDATE_ERROR") {
                            if (checkoutFinishListener != null) {
                                checkoutFinishListener.onEsewaCheckoutError(msgText)
                            }
                        } else {
                            view.hideProgress()
                            Util.showMessage(context, msgText)
                        }
                    } else {
                        if (restaurantId != null) {
                            // A non-numeric id throws NumberFormatException here, which the catch
                            // below turns into hidden progress with no cart cleanup and no details
                            // shown.
                            val id = restaurantId.toInt()
                            Food.deletAll(id)
                            if (context is BaseMvpActivity<*, *>) {
                                // The restaurant's food rows were just deleted, so the activity's
                                // cart total is set to 0.
                                context.updateCartTotalItem(0)
                            }
                            val shoppingCart = ShoppingCart.findByRestaurantId(restaurantId)
                            if (shoppingCart != null) {
                                // Items are removed by the cart's id before the cart row itself is
                                // deleted, since that id is read from the row.
                                CartItem.deleteByShoppingCart(shoppingCart.getShoppingCartId())
                                ShoppingCart.deleteByRestaurantId(restaurantId)
                            }
                        }
                        
                        val recommendations = response.getRecommendations()
                        // A null recommendation list becomes an empty one, so the view always
                        // receives a list.
                        val recList = recommendations?.let { ArrayList(it) } ?: ArrayList()

                        val checkoutRating = response.getStoreRating()
                        val txt1 = response.getMsgText1()
                        val txt2 = response.getMsgText()
                        val orderNum = response.getOrderNumber()
                        val orderStr = response.getOrderId().toString()
                        val isEventAvailable = response.isEventAvailable()
                        val eventUrl = response.getEventImageUrl()

                        if (checkoutFinishListener != null) {
                            // The listener hears that checkout finished before the view renders
                            // the details.
                            checkoutFinishListener.onFinish()
                        }

                        view.showCheckoutDetails(
                            msgType, txt2, txt1, orderNum, orderStr, isEventAvailable, eventUrl, recList, checkoutRating
                        )
                    }
                } catch (e: Exception) {
                    e.message
                    // Any exception from the id parse, the database deletes or the view ends here
                    // with progress hidden and nothing else shown.
                    view.hideProgress()
                }
                // Kind 3 gives the caller no result, so Unit is returned on every path that
                // reaches here, including after a caught exception.
                return Unit
            }

            else -> {
                // Every kind other than 3 lands here, so those slots must hold a
                // StoreSearchPresenter, then a nullable String and three nullable Ints.
                val presenter = primary as StoreSearchPresenter
                val pageIndex = secondary as String?
                val delay = tertiary as Int?
                val pageSize = quinary as Int?
                val maxRetries = quaternary as Int?
                val token = value as String

                val interactor = presenter.interactor
                // Without an interactor no request is built, and the caller gets null instead of a
                // Single.
                if (interactor == null) {
                    return null
                }
                // The RequestAction serves as the Single's subscribe logic, so no request is made
                // until something subscribes.
                return SingleCreate(
                    RequestAction(
                        interactor.repository, token, pageIndex, delay, pageSize, maxRetries, presenter.compositeDisposable
                    )
                )
            }
        }
    }
}
