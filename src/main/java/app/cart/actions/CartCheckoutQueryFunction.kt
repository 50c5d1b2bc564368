/*
 * Turns an auth token into a cart request. Mode 0 wraps an ApiSingleTask over the cart-confirm
 * repository in a Single. Any other mode asks the store-detail repository for the restaurant menu.
 * Both paths pass along the presenter's disposables.
 */
package app.cart.actions

import app.api.task.ApiSingleTask
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import io.reactivex.internal.operators.single.SingleCreate

class CartCheckoutQueryFunction(
    private val presenter: CartCheckoutPresenter,
    private val cartId: Int?,
    private val mode: Int,
) : (Any?) -> Any {

    override fun invoke(token: Any?): Any {
        // The token must be a String. A null token or one of another type throws here, before any
        // request is built.
        val authToken = token as String
        return when (mode) {
            0 -> {
                val disposables = presenter.disposables
                val repository = presenter.cartConfirmInteractor!!.cartConfirmRepository
                SingleCreate(ApiSingleTask(repository, authToken, cartId, disposables))
            }
            else -> presenter.storeDetailInteractor!!.storeDetailRepository.getRestaurantMenu(
                authToken,
                cartId,
                presenter.disposables,
            )
        }
    }
}
