/*
 * Builds a Single that fetches a store's products, sending the cart contents along as a JSON
 * string. On subscription the API call is turned into a Single and observed by a
 * ConsumerSingleObserver. Its success side routes through MultiplexedCallback kind 11 to a
 * StoreResponseHandler, and its error side routes through kind 12 to an ErrorHandler. Both
 * handlers hold the outer emitter.
 */
package app.core.shared

import com.app.foodmandu.apiInterface.FoodmanduApiInterface
import com.app.foodmandu.feature.shared.repository.StoreRepository
import com.app.foodmandu.util.extensions.toSingleOrNull
import com.google.gson.Gson
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

class StoreProductSubscriber(
    val cartItems: List<*>,
    val repository: StoreRepository,
    val storeId: String?,
    val categoryId: Int?,
    val sortOrder: String?,
    val pageLimit: Int?,
    val filter: String?,
    val limitWithOffers: Boolean,
    val disposables: CompositeDisposable?,
) : SingleOnSubscribe<Any> {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        val gson = Gson()
        // Gson turns the whole list into a single string, so an empty list is sent as "[]".
        val rJson = gson.toJson(cartItems)
        val web: FoodmanduApiInterface? = repository.apiInterface
        val storeProduct = web?.getStoreProduct(
            storeId,
            categoryId,
            sortOrder,
            pageLimit,
            filter,
            rJson,
            limitWithOffers,
        )
        // If apiInterface is null or no Single can be made, the if below is skipped and the
        // emitter is never signalled.
        val single = toSingleOrNull(storeProduct)
        if (single != null) {
            val success = StoreResponseHandler(emitter, repository, 1)
            val successConsumer = MultiplexedCallback(success, 11)
            val errHandler = ErrorHandler(emitter, 23)
            val error = MultiplexedCallback(errHandler, 12)
            // This observer is the value added to disposables below, so clearing that composite
            // disposes the request.
            val disp = ConsumerSingleObserver(successConsumer, error)
            single.a(disp)
            // With a null composite, the subscription is not tracked anywhere.
            disposables?.b(disp)
        }
    }
}
