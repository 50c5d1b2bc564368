/*
 * Routes one untyped value to a HostActivityView reaction chosen by the fixed branch number given
 * at construction, casting the value to the type that branch expects.
 */
package app.search.host

import com.app.foodmandu.model.StoreConfig
import com.app.foodmandu.model.SuggestCategoryModel
import com.app.foodmandu.mvpArch.feature.universalSearch.host.HostActivityView

// One callback class shared by several subscriptions; branch selects which view reaction runs.
class `HostActivityCallback`(val view: HostActivityView, val branch: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val e = p1 as Throwable?
                view.showError()
            }
            1 -> {
                val it = p1 as StoreConfig
                view.onStoreConfigLoaded(it)
                view.hideLoading()
            }
            // Branch 2 handles a failure without showing an error: it refreshes navigation and
            // ends loading.
            2 -> {
                val e = p1 as Throwable?
                view.refreshNavigation()
                view.hideLoading()
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val it = p1 as List<SuggestCategoryModel>
                view.onSuggestionsLoaded(it)
            }
            else -> {
                // Any other branch number, such as 7, needs a non-null Throwable, so a null value
                // fails this cast.
                val e = p1 as Throwable
                view.showError()
                e.printStackTrace()
            }
        }
    }
}
