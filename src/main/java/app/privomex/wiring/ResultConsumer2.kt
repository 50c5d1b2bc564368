/*
 * Subscribe callback of the home chains. Each kind maps to one HomeView call, and the callback
 * always returns Unit.
 */
package app.privomex.wiring

import com.app.foodmandu.feature.bottomNav.home.HomeView

/**
 * The home load/refresh actions' results, handed to the home view; [kind] says which result:
 * 0 the stored chat credentials (the home shows nothing for them), 4 the stored app info and
 * 7 the stored home info (both mean the local tables are ready: the sections are redrawn),
 * 6 the city status of the user's place; 2, 5 and any other kind are failures (a Throwable),
 * shown as an error.
 */
class ResultConsumer2(private val view: HomeView, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // The value is not read for kind 0; only the progress ends.
            0 -> view.hideProgress()
            4, 7 -> view.showHomeSections()
            // The value is handed on untyped, exactly as received.
            6 -> view.showCityStatus(value)
            else -> {
                view.hideProgress()
                // A value that is not a Throwable, or a Throwable with no message, shows a null
                // message.
                view.showError((value as? Throwable)?.message)
            }
        }
        return Unit
    }
}
