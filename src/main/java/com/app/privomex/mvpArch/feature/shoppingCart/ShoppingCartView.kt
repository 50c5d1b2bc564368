package com.app.foodmandu.mvpArch.feature.shoppingCart

import com.app.foodmandu.feature.shared.base.BaseView

/**
 * Screen contract for the cart list and its empty state.
 */
interface ShoppingCartView : BaseView {
    fun showEmptyCart()

    fun showCartItems(dataList: java.util.ArrayList<Any>)

    /** Loads the user's carts again, for a signed-in user only. */
    fun loadCart()
}
