/*
 * The progress is hidden first, whatever the kind, so the loading always ends. A value that is not
 * a Throwable shows a null message.
 */
package app.privomex.wiring

import com.app.foodmandu.feature.bottomNav.home.HomeView

/**
 * Failure of a home request (kind 1, e.g. the orders under way): the loading ends and the home
 * shows the reason. Any other kind only ends the loading.
 */
class ViewCallback(private val view: HomeView, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        view.hideProgress()
        if (kind == 1) view.showError((value as? Throwable)?.message)
        return Unit
    }
}
