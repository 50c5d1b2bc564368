/*
 * Builds, for a given token, a Single that fetches store products. The work is done by
 * StoreProductSubscriber, using the presenter's repository, the category and sub-category fields,
 * flag and the presenter's disposables. CallbackAdapter calls this as its kind 5 apply step.
 */
package app.store

import com.app.foodmandu.feature.shared.repository.StoreRepository
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor
import com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment.StoreMenuPresenter
import app.core.shared.StoreProductSubscriber
import io.reactivex.internal.operators.single.SingleCreate

class  TokenProductsFunction(
    private val presenter: StoreMenuPresenter,
    private val categoryId: Int?,
    private val categoryName: String?,
    private val subCategoryId: Int?,
    private val subCategoryName: String?,
    private val products: List<*>?,
    private val flag: Boolean
) : Function1<String, SingleCreate<*>?> {
    override fun invoke(token:String): SingleCreate<*>? {
        val interactor: StoreDetailInteractor? = presenter.interactor
        // With no interactor, no Single is built and null is returned. A null product list is
        // passed on as an empty list.
        if(interactor!=null) {
            val disposables = presenter.disposables
            val repository: StoreRepository = interactor.repository
            val o2 = StoreProductSubscriber(
                products ?: emptyList<Any>(),
                repository,
                token,
                categoryId,
                categoryName,
                subCategoryId,
                subCategoryName,
                flag,
                disposables
            )
            // Nothing is fetched until the returned Single is subscribed.
            return SingleCreate(o2)
        }else {
            return null
        }
    }
}
