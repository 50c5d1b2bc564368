/*
 * A one-argument function that turns the token it receives into a SingleCreate. Each subscriber to
 * that Single runs a SearchRequestSubscription over a new HomePageLayoutRepository, with the token
 * and the presenter's disposables.
 */
package splash

import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.mvpArch.feature.repository.HomePageLayoutRepository
import com.app.foodmandu.mvpArch.feature.splashScreen.SplashScreenPresenter
import io.reactivex.internal.operators.single.SingleCreate

/**
 * The launcher's token chain: kind 1 turns the access token into the home page layout request,
 * which the launcher stores before it opens the home.
 */
class SplashRequest(private val presenter: SplashScreenPresenter, private val kind: Int) : (Any?) -> Any? {
    /**
     * A value that is not a String throws ClassCastException here, before any Single exists.
     */
    override fun invoke(value: Any?): Any? =
        SingleCreate<Any>(SearchRequestSubscription(HomePageLayoutRepository(), 2, value as String, presenter.disposables))
}
