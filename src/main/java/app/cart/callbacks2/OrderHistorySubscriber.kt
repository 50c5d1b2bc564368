/*
 * On subscription it builds the history request and subscribes an inline observer that turns the
 * Retrofit response into one emitter signal. It then adds that observer to the container, so
 * disposing the container cancels the call. Transport errors reach the emitter unchanged through
 * the second lambda.
 */
package app.cart.callbacks2

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.mvpArch.feature.orderHistory.OrderHistoryRepository
import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import retrofit2.Response

/**
 * One page of the user's order history, filtered by vendor, status and date range; emits the
 * OrderHistoryResponse.
 */
class OrderHistorySubscriber(
    private val repository: OrderHistoryRepository,
    private val authToken: String,
    private val page: Int?,
    private val restaurantId: String?,
    private val startDate: String?,
    private val endDate: String?,
    private val status: Int?,
    private val disposables: CompositeDisposable?,
) : SingleOnSubscribe<Any> {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        // The API takes status before the dates, unlike this class's constructor, so the argument
        // order here matters.
        val request = repository.defaultApi
            .getOrderHistory(authToken, page, restaurantId, status, startDate, endDate)
            .applySchedulers() ?: return
        val observer = ConsumerSingleObserver<Any>({ value ->
            val response = value as Response<*>
            val body = response.body()
            // A success without a body falls through to the error branches.
            if (response.isSuccessful && body != null) {
                emitter.onSuccess(body)
            } else if (response.code() == 503) {
                // 503 is passed on as its bare code, in the same way as the other response
                // callbacks.
                emitter.onError(Throwable("503"))
            } else {
                // When createError gives null, the status code becomes the message, for example
                // "500".
                val error = BaseRepository.createError(response.code(), response.errorBody()?.string())
                emitter.onError(error ?: Throwable(response.code().toString()))
            }
        }, { error -> emitter.onError(error) })
        request.subscribe(observer)
        // With a null container, nothing outside can dispose the request.
        disposables?.add(observer)
    }
}
