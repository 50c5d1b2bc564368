/*
 * Each call wraps a new home-layout request in a Single that starts it on subscription, built from
 * the token and the home presenter's disposables. The value must be the token string, or the cast
 * fails.
 */
package adapters

import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.feature.bottomNav.home.HomePresenter
import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository
import io.reactivex.internal.operators.single.SingleCreate

/**
 * The home screen's token chain: kind 2 turns the access token into the home page layout request,
 * whose answer the home then stores and draws.
 */
class PresenterCall(private val presenter: HomePresenter, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        SingleCreate<Any>(SearchRequestSubscription(HomePageLayoutRepository(), 2, value as String, presenter.disposables))
}
