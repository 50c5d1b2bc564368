/*
 * Wraps a presenter as a one-argument function. Given the auth token, it returns the shopping cart
 * repository's getCart call, reached through the order history detail presenter's interactor, and
 * passes that presenter's disposables along.
 */
package presenters

import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.orderHistoryDetailFragment.OrderHistoryDetailPresenter
import com.app.foodmandu.feature.shared.base.BasePresenter

/**
 * Maps an auth token to a presenter's request; [kind] picks the request.
 */
class PresenterFunction(private val presenter: BasePresenter<*>, private val kind: Int) : (Any?) -> Any? {

    /**
     * Kind 6, and any other kind, loads the user's server carts for the order detail screen before
     * a reorder; the carts are stored locally as they arrive.
     */
    override fun invoke(token: Any?): Any? {
        return when (kind) {
            else -> {
                // Both casts are checked only when the function runs. A presenter of another type,
                // or a token that is not a String, throws ClassCastException here rather than at
                // construction.
                val detailPresenter = presenter as OrderHistoryDetailPresenter
                detailPresenter.interactor.shoppingCartRepository.getCart(token as String, detailPresenter.disposables)
            }
        }
    }
}
