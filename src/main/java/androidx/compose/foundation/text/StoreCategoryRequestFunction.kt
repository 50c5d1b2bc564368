/*
 * Serves as the token step of a store screen's chain: it finds the store repository through the
 * presenter that matches its kind, then wraps the category load in a Single that runs the loader
 * on subscription. The presenter passed in must be of the class its kind names, or the cast fails
 * when invoked. A missing interactor ends in an error Single, so the chain still reports a
 * failure.
 */
package androidx.compose.foundation.text

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.feature.shared.repository.StoreRepository
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDataLoader
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailFragmentPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment.StoreDetailRevampFragmentPresenter
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleCreate

/**
 * Turns the user's token into a store's category request: the store id as its slug, the text as
 * the address and the list as the filters, and the flag selects the default category. The request
 * itself takes no token. The kind names the store screen whose presenter holds the repository: 2
 * store detail, 3 revamped store detail, 4 store detail page, 5 revamped store detail page.
 */
class StoreCategoryRequestFunction(
    private val presenter: BasePresenter<*>,
    private val storeId: Int?,
    private val queryText: String?,
    private val itemList: List<*>?,
    private val flag: Boolean,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(token: Any?): Any? {
        // Kinds 2 and 4 read non-null interactors, while 3 and 5 read nullable ones. Any kind
        // outside 2 to 5 falls to the kind 5 cast.
        val repository: StoreRepository? = when (kind) {
            2 -> (presenter as StoreDetailPresenter).storeDetailInteractor.storeRepository
            3 -> (presenter as StoreDetailRevampPresenter).storeDetailInteractor?.storeRepository
            4 -> (presenter as StoreDetailFragmentPresenter).storeDetailInteractor.storeRepository
            else -> (presenter as StoreDetailRevampFragmentPresenter).interactor?.storeRepository
        }
        // A screen whose interactor is gone gets the error instead of a request.
        if (repository == null) {
            return Single.error<Any>(IllegalStateException("The store screen has no repository"))
        }
        // The store id goes as text, so 42 becomes "42" and null stays null. The presenter's
        // disposables go along with the loader.
        return SingleCreate(
            StoreDataLoader(itemList, repository, storeId?.toString(), null, queryText, flag, presenter.disposables)
        )
    }
}
