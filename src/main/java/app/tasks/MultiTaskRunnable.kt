package app.tasks

import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.fragment.app.strictmode.Violation
import app.common.dispatch.SearchRequestSubscription
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity
import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchPresenter
import com.app.foodmandu.util.extensions.visible
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * Both values are cast by type; passing a pair that does not match its type throws
 * ClassCastException inside run.
 */
class MultiTaskRunnable(
    private val firstValue: Any,
    private val secondValue: Any,
    private val type: Int
) : Runnable {

    override fun run() {
        // Any type above 2 is treated as the store-search text watcher case.
        when (type) {
            0 -> stopTrackingCallerOfObserver(firstValue as View, secondValue as MetadataViewObserver)
            1 -> addImplicitLoggingCallerOfViewOnClickListener(
                firstValue as String,
                secondValue as String
            )
            2 -> handleViolationCallerOfFragmentStrictMode(firstValue as String)
            else -> textWatcherCallerOfStoreSearch(firstValue as CharSequence, secondValue as StoreSearchActivity)
        }
    }

    // An empty query resets the search screen; otherwise a search starts once the vendor id is known.
    private fun textWatcherCallerOfStoreSearch(s: CharSequence, inActivity: StoreSearchActivity) {
        // Clearing the query must reset paging to page 1 and zero the count, so the next search
        // starts from the first page.
        if (s.isEmpty()) {
            inActivity.binding?.resultView?.visibility = View.GONE
            inActivity.binding?.suggestionView?.visibility = View.GONE
            inActivity.binding?.placeholderLayout?.rootView.visible()
            inActivity.binding?.statusView?.visibility = View.GONE
            inActivity.products?.clear()
            inActivity.suggestions.clear()
            inActivity.resultCount = 0
            inActivity.pageNumber = 1
            // Adapters are notified after the backing lists are cleared so the views never show
            // stale rows.
            inActivity.productAdapter?.notifyDataSetChanged()
            inActivity.suggestAdapter?.notifyDataSetChanged()
        } else {
            val searchPresenter = inActivity.presenter as StoreSearchPresenter
            val query = s.toString()
            // A vendor id that is not numeric makes toInt throw; a missing one silently skips the
            // search.
            val vendorId = inActivity.vendorId?.toInt()
            if (vendorId != null) {
                searchPresenter.c(
                    SearchRequestSubscription(
                        searchPresenter,
                        0,
                        query,
                        vendorId
                    )
                )
            }
        }
    }

    private fun handleViolationCallerOfFragmentStrictMode(message: String) {
        // The violation is logged before being rethrown so the message survives even if the crash
        // handler drops it.
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", secondValue as Violation)
        throw secondValue as Violation
    }

    private fun addImplicitLoggingCallerOfViewOnClickListener(accessToken: String, buttonText: String) {
        ViewOnClickListener.Companion.c(accessToken, buttonText, FloatArray(0))
    }

    private fun stopTrackingCallerOfObserver(rootView: View, obj: MetadataViewObserver) {
        // The body runs only when the crash shield has not flagged this class; any failure is
        // reported to it instead of propagating.
        if (!CrashShieldHandler.b(MetadataViewObserver::class.java)) {
            try {
                // Only text fields are passed on; other views are ignored.
                if (rootView is EditText) {
                    obj.b(rootView)
                }
            } catch (e: Throwable) {
                CrashShieldHandler.a(MetadataViewObserver::class.java, e)
            }
        }
    }

}
