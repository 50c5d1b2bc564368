/*
 * Runnable carrying two untyped values and a type code; when run it either handles a store-search
 * query change or reports a Fragment strict-mode violation. Both values are cast according to the
 * type, so a caller must pass a String and a Violation for type 2, or a CharSequence and a
 * StoreSearchActivity otherwise.
 */
package app.tasks

import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.fragment.app.strictmode.Violation
import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchView
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.app.foodmandu.util.extensions.visible

class MultiTaskRunnable(
    private val firstValue: Any,
    private val secondValue: Any,
    private val type: Int
) : Runnable {

    override fun run() {
        // Any type other than 2 is treated as the store-search text watcher case.
        when (type) {
            2 -> handleViolationCallerOfFragmentStrictMode(firstValue as String)
            else -> textWatcherCallerOfStoreSearch(firstValue as CharSequence, secondValue as StoreSearchActivity)
        }
    }

    // An empty query resets the search screen; otherwise a search starts once the vendor id is known.
    private fun textWatcherCallerOfStoreSearch(s: CharSequence, inActivity: StoreSearchActivity) {
        if (s.isEmpty()) {
            inActivity.binding?.llResults?.visibility = View.GONE
            inActivity.binding?.llSuggestions?.visibility = View.GONE
            // Of these four views, only the placeholder stays visible for an empty query.
            inActivity.binding?.placeholderLayout?.rootView.visible()
            inActivity.binding?.llNoResults?.visibility = View.GONE
            inActivity.products?.clear()
            inActivity.suggestions.clear()
            inActivity.resultCount = 0
            // Count and page are reset so the next query fetches from page 1; the adapters are
            // then notified to redraw the emptied lists.
            inActivity.pageNumber = 1
            inActivity.productAdapter?.notifyDataSetChanged()
            inActivity.suggestAdapter?.notifyDataSetChanged()
        } else {
            val searchPresenter = inActivity.presenter as StoreSearchPresenter
            val query = s.toString()
            val vendorId = inActivity.vendorId?.toInt()
            // With no vendor id, the keystroke starts no search.
            if (vendorId != null) {
                // ifViewAttached runs the action only while a view is attached, so a detached
                // screen drops the query.
                @Suppress("UNCHECKED_CAST")
                searchPresenter.ifViewAttached(
                    SearchRequestSubscription(
                        searchPresenter,
                        0,
                        query,
                        vendorId
                    ) as MvpBasePresenter.ViewAction<StoreSearchView>
                )
            }
        }
    }

    private fun handleViolationCallerOfFragmentStrictMode(message: String) {
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", secondValue as Violation)
        // The same Violation that was logged is rethrown, ending run with it on whatever thread
        // runs this.
        throw secondValue as Violation
    }

}
