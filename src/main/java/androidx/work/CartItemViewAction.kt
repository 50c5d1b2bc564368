/*
 * Runs as a presenter view action, so it starts only when a view is attached and receives that
 * view. It chains the presenter's token Single into the delete request and applies the app's
 * schedulers. It then subscribes an observer built for the screen kind and registers that observer
 * with the presenter's disposables. Any kind other than 1 takes the cart-screen path.
 */
package androidx.work

import app.api.task.CheckoutRequestFunction
import app.api.task.PresenterActionFunction
import app.cart.actions.CartCheckoutResultCallback
import app.startup.CartErrorHandler
import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutView
import com.app.foodmandu.mvpArch.feature.cart.cartFragment.CartFragmentView
import com.app.foodmandu.util.extensions.applySchedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Removes one line from the server cart once the screen is attached: the user's token is fetched,
 * the line is deleted by its item, vendor and cart ids, and the items the server answers with go
 * back to the screen. Kind 1 is the checkout screen (CartCheckoutPresenter and its view), kind 2
 * the cart screen (CartFragmentPresenter and its view); the presenter and view must match.
 */
class CartItemViewAction(
    private val presenter: BasePresenter<*>,
    private val shoppingCartItemId: Int?,
    private val vendorId: Int?,
    private val shoppingCartId: Int?,
    private val productId: Int?,
    private val kind: Int
) : MvpBasePresenter.ViewAction<MvpView> {

    @Suppress("UNCHECKED_CAST")
    override fun run(view: MvpView) {
        // PresenterActionFunction 3 (checkout presenter) and 4 (cart presenter) send the DELETE;
        // its slots take the item id, the vendor id and the cart id in that order.
        val delete = PresenterActionFunction(presenter, shoppingCartItemId, vendorId, shoppingCartId, if (kind == 1) 3 else 4)
        // The delete function must return a SingleSource, or the cast fails inside flatMap. Its
        // answer flows on unchanged to the observer.
        val single = presenter.getTokenSingle()
            .flatMap { token -> delete.invoke(token) as SingleSource<Any> }
            .applySchedulers()
            // Without a request nothing is subscribed and the screen keeps its items.
            ?: return
        // Kind 1 sends the answer through CheckoutRequestFunction kind 22 with the vendor id and
        // routes errors to CartCheckoutResultCallback kind 0. The cast fails if the view is not a
        // CartCheckoutView.
        val observer = if (kind == 1) {
            val checkoutView = view as CartCheckoutView
            val onItems = CheckoutRequestFunction(checkoutView, vendorId, 22)
            val onError = CartCheckoutResultCallback(checkoutView, 0)
            ConsumerSingleObserver<Any>(Consumer { onItems.invoke(it) }, Consumer { onError.invoke(it) })
        } else {
            // The cart screen receives the answer as a list together with the removed product's
            // id. The answer must therefore be a List, or the cast fails in the success consumer.
            val cartView = view as CartFragmentView
            val onError = CartErrorHandler(cartView, 0)
            ConsumerSingleObserver<Any>(
                Consumer { cartView.onItemsUpdated(productId, it as List<*>) },
                Consumer { onError.invoke(it) })
        }
        single.subscribe(observer)
        // Tracked so the request ends with the presenter; untracked when it has no container.
        presenter.disposables?.add(observer)
    }
}
