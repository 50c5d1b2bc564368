/*
 * Turns an auth token into a Single wrapping a GatewayPaymentSubscriber over the cart-confirm
 * repository. It passes along the cart id, the total and the presenter's disposables. The mode
 * chosen at construction is remapped to a request type; for example, mode 3 becomes 4 and any mode
 * above 4 becomes 2.
 */
package app.cart.actions

import app.cart.callbacks2.GatewayPaymentSubscriber
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutPresenter
import io.reactivex.internal.operators.single.SingleCreate

open class CartConfirmTokenFunction(
    private val presenter: CartCheckoutPresenter,
    private val cartId: Int?,
    private val total: Double?,
    private val mode: Int,
) : (Any?) -> Any {

    override fun invoke(token: Any?): Any {
        val authToken = token as String
        // The interactor is force-unwrapped, so it must be set on the presenter before invoke is
        // called, or this line throws.
        val interactor = presenter.cartConfirmInteractor!!
        val disposables = presenter.disposables
        val repository = interactor.cartConfirmRepository
        // the subscriber's last argument selects the gateway token request
        val requestType = when (mode) {
            0 -> 5
            1 -> 0
            2 -> 1
            3 -> 4
            4 -> 3
            else -> 2
        }
        return SingleCreate(
            GatewayPaymentSubscriber(
                repository,
                authToken,
                cartId,
                total,
                disposables,
                requestType,
            ),
        )
    }
}
