/*
 * Reads a Retrofit response and turns it into exactly one success or error on the emitter. The
 * repository field is not read here, and returning Unit lets it fit function-shaped adapters.
 */
package app.cart.callbacks2

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.mvpArch.feature.repository.DirectionMapRepository
import io.reactivex.SingleEmitter
import retrofit2.Response

/**
 * Ends a request of the delivery-place map with one emitter signal: kind 0 takes the city list,
 * kind 1 the address of the pinned point. An empty answer is an error, since there is nothing to
 * show; 503 is passed on as its bare code.
 */
class DeliveryAddressCallback(
    private val emitter: SingleEmitter<Any>,
    private val repository: DirectionMapRepository?,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val response = value as Response<*>
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // Only kind 0 checks for emptiness, so an empty list for kind 1 is still emitted as a
            // success.
            if (kind == 0 && body is List<*> && body.isEmpty()) {
                emitter.onError(Throwable("Something went wrong. Please try again."))
            } else {
                emitter.onSuccess(body)
            }
        } else if (response.code() == 503) {
            emitter.onError(Throwable("503"))
        } else {
            // Every other failure, including a successful response without a body, goes to
            // createError with the raw error body. If that gives null, the fallback is a Throwable
            // whose message is the status code, for example "404".
            val error = BaseRepository.createError(response.code(), response.errorBody()?.string())
            emitter.onError(error ?: Throwable(response.code().toString()))
        }
        return Unit
    }
}
