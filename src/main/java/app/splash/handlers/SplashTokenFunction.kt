/*
 * Turns a token string into either a deferred Single or the result of a direct token update,
 * depending on kind. Kind 0 builds a Single around the profile repository and starts nothing until
 * subscribed. Any other kind calls updateToken at once and returns whatever it returns.
 */
package app.splash.handlers

import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenPresenter
import app.common.dispatch.SearchRequestSubscription
import io.reactivex.internal.operators.single.SingleCreate

class SplashTokenFunction(
    val presenter: SplashScreenPresenter,
    val kind: Int
) : (String) -> Any {

    override fun invoke(token: String): Any {
        return when (kind) {
            0 -> {
                val interactor = presenter.loginInteractor
                // SingleCreate defers the work, so the subscription runs only when the returned
                // Single is subscribed.
                SingleCreate(
                    SearchRequestSubscription(
                        interactor.updateProfileRepository,
                        5,
                        token,
                        presenter.compositeDisposable
                    )
                )
            }
            else -> {
                val interactor = presenter.splashScreenInteractor
                // Runs immediately, and the shared composite disposable receives whatever
                // subscriptions updateToken registers.
                interactor.repository.updateToken(token, presenter.compositeDisposable)
            }
        }
    }
}
