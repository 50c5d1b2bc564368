/*
 * Runs when the Single is subscribed. It builds the delete request, subscribes an observer whose
 * success and error handlers both feed the same emitter, and registers that observer for disposal.
 * The caller's Single therefore ends with whatever the ShoppingCartCallback pair signals.
 */
package app.cart.callbacks2

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Removes the cart line [itemId] with the user's token on a cart repository (the shopping-cart or
 * the shared cart one), after which the server's carts are stored locally and emitted as a list;
 * both kinds (0 from the store screens, 1 from the cart screen) make this request.
 */
class CartTokenCall(
    private val repository: BaseRepository,
    private val token: String?,
    private val itemId: Int?,
    private val disposables: CompositeDisposable?,
    private val kind: Int,
) : SingleOnSubscribe<Any> {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        // If applySchedulers gives null, subscribe returns without signalling the emitter.
        val request = repository.defaultApi.deleteCartItem(token, itemId, null).applySchedulers() ?: return
        // The answer goes through callback kind 8 and the error through kind 5, both bound to this
        // emitter.
        val observer = ConsumerSingleObserver<Any>(
            ActionConsumer(ShoppingCartCallback(emitter, 8), 8),
            ActionConsumer(ShoppingCartCallback(emitter, 5), 9),
        )
        request.subscribe(observer)
        // Because the observer is added after subscribing, disposing the container later cancels
        // the running request; with a null container the request runs until it ends.
        disposables?.add(observer)
    }
}
