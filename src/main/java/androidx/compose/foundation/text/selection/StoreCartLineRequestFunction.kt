/*
 * Used as the token step of a chain: each call builds a new add-to-cart Single from the token, the
 * fixed cart line and the presenter's disposables.
 */
package androidx.compose.foundation.text.selection

import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampView
import io.reactivex.Single

/**
 * Turns the user's token into the request that stores one cart line (product and quantity) of the
 * revamped store screen; the server cart comes back to the caller's success handler. When the
 * change came with a refresh, the progress shown for it is hidden once the request ends, either
 * way.
 */
class StoreCartLineRequestFunction(
    private val refresh: Boolean,
    private val view: StoreDetailRevampView,
    private val presenter: StoreDetailRevampPresenter,
    private val cart: FoodCart
) : (Any?) -> Any? {

    override fun invoke(token: Any?): Any? {
        // Without a store interactor there is no request, which the caller's flatMap reports.
        val interactor = presenter.storeDetailInteractor ?: return null
        // A token that is not a String fails the cast here.
        val request: Single<Any> = interactor.cartRepository.addToCart(token as String, cart, presenter.disposables)
        // doFinally runs after success, error or disposal alike, so the progress does not stay up.
        // Without a refresh the request goes back untouched.
        return if (refresh) request.doFinally { view.hideProgress() } else request
    }
}
