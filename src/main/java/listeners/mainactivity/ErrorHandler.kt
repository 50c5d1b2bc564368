package listeners.mainactivity

import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.bottomNav.MainActivityPresenter
import com.app.foodmandu.feature.bottomNav.MainActivityView

/**
 * Result of the main screen's location-push request: kind 1 hands the answer to the main screen,
 * which decides whether the user's area gets location-based pushes; kind 2 reports the failure.
 */
class ErrorHandler(private val view: MainActivityView, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                val activity = view as MainActivity
                activity.parseQuickPushLocationData(value, activity.presenter as MainActivityPresenter, view)
            }
            else -> view.handleQuickPushLocationApiError(value as Throwable?)
        }
        return Unit
    }
}
