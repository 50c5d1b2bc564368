/*
 * Maps a Retrofit response to exactly one emitter signal and returns Unit to fit function-shaped
 * adapters. The repository and kind are held but never read, so both sign-in kinds take the same
 * path.
 */
package app.cart.callbacks2

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.mvpArch.feature.repository.LoginRepository
import io.reactivex.SingleEmitter
import retrofit2.Response

/**
 * Ends a sign-in request with one emitter signal: kind 0 is the Google or Facebook sign-in, kind
 * 1 the email sign-in. The emitted LoginResponseDto carries the tokens the caller stores; 503 is
 * passed on as its bare code and any other failure as the server's message.
 */
class LoginSuccessAction(
    private val emitter: SingleEmitter<Any>,
    private val repository: LoginRepository?,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val response = value as Response<*>
        val body = response.body()
        // A successful status with a null body counts as a failure and falls through to the error
        // branches.
        if (response.isSuccessful && body != null) {
            emitter.onSuccess(body)
        } else if (response.code() == 503) {
            emitter.onError(Throwable("503"))
        } else {
            // createError builds the error from the status and the raw error body; when it gives
            // null, the status code becomes the message, so 401 gives "401".
            val error = BaseRepository.createError(response.code(), response.errorBody()?.string())
            emitter.onError(error ?: Throwable(response.code().toString()))
        }
        return Unit
    }
}
