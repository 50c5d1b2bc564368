/*
 * Maps an auth token to one of three requests, chosen by the mode fixed at construction. Mode 0
 * fetches shopping cart items and mode 1 fetches managed delivery addresses, both through the
 * checkout interactor. Any other mode wraps an update-profile subscription in a Single.
 */
package app.cart.actions

import app.common.dispatch.SearchRequestSubscription as UpdateProfileSubscription
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import io.reactivex.internal.operators.single.SingleCreate

open class CartCheckoutTokenFunction(
    private val presenter: CartCheckoutPresenter,
    private val mode: Int,
) : (Any?) -> Any {

    override fun invoke(token: Any?): Any {
        val authToken = token as String
        return when (mode) {
            0 -> {
                // Each interactor is force-unwrapped, so the presenter must already hold the one
                // this mode needs, or invoke throws.
                val queryTasks = presenter.cartCheckoutInteractor!!.cartRepository.getShoppingCartItems(
                    authToken,
                    presenter.disposables,
                )
                queryTasks
            }
            1 -> {
                presenter.cartCheckoutInteractor!!.deliveryAddressRepository.getManageDeliverAddress(
                    authToken,
                    presenter.disposables,
                )
            }
            else -> {
                val disposables = presenter.disposables
                val repository = presenter.manageDeliveryAddressInteractor!!.updateProfileRepository
                // The constant 5 is passed unchanged on every call that reaches this branch.
                SingleCreate(UpdateProfileSubscription(repository, 5, authToken, disposables))
            }
        }
    }
}
