package com.app.foodmandu.mvpArch.feature.cart.cartFragment

import android.content.Context

import app.startup.CartFetchViewAction

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.ShoppingCartTotals
import com.app.foodmandu.mvpArch.feature.cartConfirm.CartConfirmInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogInteractor
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor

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
            presenter = this,
            amount = amount,
            vendorId = vendorId,
            promoCode = promoCode,
            context = context
        )
        execute(action)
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
