package com.app.foodmandu.mvpArch.feature.cart.cartFragment

import android.content.Context

import app.api.task.CheckoutRequestFunction
import app.startup.CartFetchViewAction

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.cartConfirm.CartConfirmInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogInteractor
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor

import com.app.foodmandu.util.extensions.applySchedulers
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleCreate

import java.util.Comparator

/**
 * Presenter for the cart fragment. Totals are fetched through a startup action that calls back
 * into this presenter.
 */
class CartFragmentPresenter : BasePresenter<CartFragmentView>() {

    val cartFragmentInteractor = CartFragmentInteractor()
    val cartConfirmInteractor = CartConfirmInteractor()
    val shoppingCartDialogInteractor = ShoppingCartDialogInteractor()
    val shoppingCartInteractor = ShoppingCartInteractor()
    val storeDetailInteractor = StoreDetailInteractor()

    fun fetchCartTotals(context: Context?, amount: Float, vendorId: String, promoCode: String?) {
        val action = CartFetchViewAction(
            this,
            amount,
            vendorId,
            promoCode,
            context
        )
        ifViewAttached(action)
    }

    /**
     * The token request that every cart request of this screen starts from.
     */
    fun createRequest(): SingleCreate<*> = getTokenSingle()

    /**
     * Sends the new quantity and note of one cart line to the server cart.
     */
    fun deleteCartItem(token: String, cart: FoodCart): Single<*> =
        CheckoutRequestFunction(this, cart, 26).invoke(token) as Single<*>

    /**
     * Adds or removes the favourite mark of the selected food.
     */
    fun clearPreviousClearAndAddToCart(token: String, favouriteItem: FavouriteItem): Single<*> =
        CheckoutRequestFunction(this, favouriteItem, 29).invoke(token) as Single<*>

    /**
     * Removes one line, by its cart item id, from the server cart.
     */
    fun removeCartTypeRevamp(token: String, cartItemId: Int): Single<*> =
        shoppingCartInteractor.shoppingCartRepository.removeCartItem(token, cartItemId, disposables)

    /**
     * Loads the user's server carts into the local cart tables (a reorder fills the server cart
     * only), then the view redraws the cart; on failure the local copy is shown as it is.
     */
    fun syncCarts() {
        val repository = shoppingCartInteractor.repository
        val single = applySchedulers(
            getTokenSingle().flatMap { token -> repository.getCart(token as String, disposables) }
        ) ?: return
        val disposable = single.subscribe(
            { ifViewAttached { view -> view.onCartRefreshed() } },
            { ifViewAttached { view -> view.onCartRefreshed() } },
        )
        disposables?.add(disposable)
    }

    override fun destroy() {
        super.destroy()
        // Requests still running must not reach a closed screen.
        disposables?.dispose()
    }

    /**
     * Orders cart total rows by ascending rowId, for example rows 3, 1, 2 become 1, 2, 3.
     */
    class RowIdComparator : Comparator<Any> {
        override fun compare(obj1: Any?, obj2: Any?): Int {
            // Casting anything that is not a cart total row fails here. A null row counts as equal
            // to every other row, so where nulls end up depends on the sort.
            val item1 = obj1 as ShoppingCartTotals?
            val item2 = obj2 as ShoppingCartTotals?

            if (item1 != null && item2 != null) {
                if (item1.rowId > item2.rowId) {
                    return 1
                } else if (item1.rowId < item2.rowId) {
                    return -1
                }
            }
            return 0
        }
    }
}
