/*
 * Maps a token to a presenter-side operation chosen by mode: 0 gives a Single over the login
 * interactor's updateProfileRepository, and any other mode returns the cart repository's getCart
 * result; both share the presenter's compositeDisposable.
 */
package app.login.token

import com.app.foodmandu.mvpArch.feature.login.LoginPresenter
import app.common.dispatch.SearchRequestSubscription
import io.reactivex.internal.operators.single.SingleCreate

class LoginTokenFunction(
    private val presenter: LoginPresenter,
    private val mode: Int
) : (String) -> Any? {
    override fun invoke(token: String): Any? {
        when (mode) {
            0 -> {
                val loginInteractor = presenter.loginInteractor
                return if (loginInteractor != null) {
                    // SingleCreate runs the subscription object only when subscribed, so returning
                    // it starts no work yet.
                    SingleCreate(
                        SearchRequestSubscription(
                            loginInteractor.updateProfileRepository,
                            5,
                            token,
                            presenter.compositeDisposable
                        )
                    )
                } else {
                    // Without a login interactor the caller gets null and must handle it.
                    null
                }
            }

            else -> {
                return presenter.shoppingCartInteractor.repository.getCart(
                    token,
                    presenter.compositeDisposable
                )
            }
        }
    }
}
