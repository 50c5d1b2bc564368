/*
 * Maps a Retrofit response to exactly one emitter signal and returns Unit. Unlike the sign-in
 * handler, it lets a success without a body through for some kinds, and the repository is held but
 * never read.
 */
package app.cart.callbacks2

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.mvpArch.feature.repository.SendFeedbackRepository
import io.reactivex.SingleEmitter
import retrofit2.Response

/**
 * Ends a feedback request with one emitter signal: kind 0 the customer's general feedback, kind 1
 * the answers to an order's feedback form, kind 2 that form itself (which must have a body).
 */
class ProfileCallbackB(
    private val emitter: SingleEmitter<Any>,
    private val repository: SendFeedbackRepository?,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val response = value as Response<*>
        val body = response.body()
        // A body, when present, is emitted as is for every kind.
        if (response.isSuccessful && body != null) {
            emitter.onSuccess(body)
        } else if (response.isSuccessful && kind != 2) {
            // A sent feedback needs no answer body; an empty one still means it was taken.
            emitter.onSuccess(Unit)
        } else if (response.code() == 503) {
            // Only a failed status can be 503, so a kind 2 success without a body never stops
            // here.
            emitter.onError(Throwable("503"))
        } else {
            // A kind 2 success without a body lands here too, so createError receives a 2xx code
            // such as 200, and the fallback message is then "200".
            val error = BaseRepository.createError(response.code(), response.errorBody()?.string())
            emitter.onError(error ?: Throwable(response.code().toString()))
        }
        return Unit
    }
}
