package listeners.mainactivity

import com.app.foodmandu.feature.bottomNav.MainActivityPresenter

/**
 * The main screen's token chain: kind 1 turns the access token into the location-push request.
 */
class SingleFlatMapper(private val presenter: MainActivityPresenter, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = presenter.getQuickPushLocation(value as String)
}
