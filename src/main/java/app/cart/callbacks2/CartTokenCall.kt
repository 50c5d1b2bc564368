package app.cart.callbacks2

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * One cart request made with the user's token on a cart repository (the shopping-cart or the
 * shared cart one): kind 0 loads one product's detail (the
 * FoodItemsDto of [itemId]) and kind 1 removes the cart line [itemId], after which the server's
 * carts are stored locally and emitted.
 */
class CartTokenCall(
    private val repository: BaseRepository,
    private val token: String?,
    private val itemId: Int?,
    private val disposables: CompositeDisposable?,
    private val kind: Int,
) : SingleOnSubscribe<Any> {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (kind) {
            0 -> {
                val request = repository.defaultApi.getProductDetail(token ?: "", itemId).applySchedulers() ?: return
                val observer = ConsumerSingleObserver<Any>(
                    ActionConsumer(ShoppingCartCallback(emitter, 6), 10),
                    ActionConsumer(ShoppingCartCallback(emitter, 0), 2),
                )
                request.subscribe(observer)
                disposables?.add(observer)
            }
            else -> {
                val request = repository.defaultApi.deleteCartItem(token, itemId, null).applySchedulers() ?: return
                val observer = ConsumerSingleObserver<Any>(
                    ActionConsumer(ShoppingCartCallback(emitter, 8), 8),
                    ActionConsumer(ShoppingCartCallback(emitter, 5), 9),
                )
                request.subscribe(observer)
                disposables?.add(observer)
            }
        }
    }
}
