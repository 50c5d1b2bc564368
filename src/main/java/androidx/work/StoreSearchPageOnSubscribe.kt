/*
 * Serves as a Single's source: each subscription sends one search and relays its single answer or
 * error to that subscriber's emitter.
 */
package androidx.work

import com.app.foodmandu.feature.shared.repository.StoreSearchRepository
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.CompositeDisposable

/**
 * The first page (20 products) of a store search as the user types (kind 5): the search is sent and
 * its answer or error is handed to the subscriber. The token it is built with is not sent, since the
 * search takes none. The number it gets is the store's id, which the typing watcher hands on
 * (MultiTaskRunnable, SearchRequestSubscription kind 0).
 */
class StoreSearchPageOnSubscribe(
    private val repository: StoreSearchRepository,
    private val token: String?,
    private val page: Int?,
    private val query: String?,
    private val disposables: CompositeDisposable?,
    private val kind: Int
) : SingleOnSubscribe<Any> {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        // page carries the store id, so 15 goes as "15", and the 1 and 20 ask for the first page
        // of twenty. The inner observer is added to the shared container when there is one.
        val observer = repository.search(page?.toString(), query, 1, 20, null, disposables)
            .subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
        disposables?.add(observer)
    }
}
