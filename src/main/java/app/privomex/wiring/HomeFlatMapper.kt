/*
 * flatMap step of the home token chains. It takes the token from the previous step and returns the
 * presenter's next request, chosen by kind.
 */
package app.privomex.wiring

import android.location.Location
import com.app.foodmandu.feature.bottomNav.home.HomePresenter
import com.app.foodmandu.util.prefs.PrefUtils

/**
 * The second request of the home's token chains, made with the token the first one gave: kind 0
 * asks the orders under way (HomeOrDeleteAccountViewAction); kind 3 the city status of the
 * stored place (the current location, else the chosen one); kind 1 and any other kind refresh the
 * app info (stored by the request) before the home is redrawn (HomeRefreshAction).
 */
class HomeFlatMapper(private val presenter: HomePresenter, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(token: Any?): Any? {
        // The token must be a String. Null or any other type throws here and fails the chain.
        val auth = token as String
        return when (kind) {
            0 -> presenter.getActiveOrdersRequest(auth)
            // The location is read from preferences on every call, so each run uses whatever place
            // is stored at that moment.
            3 -> presenter.callCityStatus(auth, storedLocation())
            else -> presenter.homeInteractor.fetchWithToken(auth, presenter.disposables)
        }
    }

    private fun storedLocation(): Location = PrefUtils.getCurrentLocation()
}
