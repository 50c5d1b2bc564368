/*
 * Every subscription starts its own login check and hands the handler a wrapped emitter. The token
 * therefore arrives off the main thread, whichever thread reports it.
 */
package androidx.work.impl

import android.content.Context
import android.os.Looper
import com.app.foodmandu.PrivoMexApplication
import com.app.foodmandu.mvpArch.feature.age_restriction.AgeRangeMessageHandler
import com.app.foodmandu.network.PrivoMexRestClient
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

/**
 * The source of every presenter's token Single: it waits for the login check, which renews an
 * expired guest or social session first, then emits the Authorization value of the stored token
 * ("<token type> <access token>").
 */
class AuthTokenOnSubscribe(private val context: Context?) : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        // When no context is given, the application instance is used instead.
        PrivoMexRestClient.checkGuestLogin(AgeRangeMessageHandler(OffMainEmitter(emitter), context ?: PrivoMexApplication.instance, 5))
    }

    /**
     * A renewed session is reported on the main thread; the token then moves to an IO thread so
     * that the request chained after it does not run on the main thread.
     */
    private class OffMainEmitter(private val emitter: SingleEmitter<String>) : SingleEmitter<String> by emitter {
        override fun onSuccess(t: String) {
            // Only a success reported on the main looper is moved; successes from other threads
            // are emitted at once. Errors and the other emitter calls pass straight through the
            // delegation.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Schedulers.io().scheduleDirect { emitter.onSuccess(t) }
            } else {
                emitter.onSuccess(t)
            }
        }
    }
}
