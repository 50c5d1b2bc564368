/*
 * Passes StoreMenuFragment's requests to a StoreDetailInteractor and returns each result to the
 * attached StoreMenuView. attachView creates the interactor, and calls made before that do
 * nothing. Each method checks ifViewAttached both when sending and when the callback fires, so a
 * response that arrives after the view detaches is dropped. Only the product list and product
 * details show progress here; the cart and favourite calls leave progress to the fragment.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeMenuFragment

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailInteractor

class StoreMenuPresenter : BasePresenter<StoreMenuView>() {
    /**
     * Null until attachView runs, and replaced by a new instance on every attach.
     */
    var interactor: StoreDetailInteractor? = null
    override fun attachView(view: StoreMenuView) {
        super.attachView(view)
        interactor = StoreDetailInteractor()
    }

    override fun destroy() {
        super.destroy()
        disposables?.dispose()
    }

    fun getStoreProducts(
        restaurantId: Int?,
        type: String,
        categoryId: Int?,
        sortBy: String?,
        brandIds: ArrayList<Int>?,
        showSoldOutAtBottom: Boolean
    ) {
        // Without a restaurant id, nothing is requested and no progress is shown.
        if (restaurantId == null) return
        ifViewAttached { view ->
            view.showProgress()
            // The callback uses whichever view is attached when the response arrives.
            interactor?.getStoreProducts(restaurantId, type, categoryId, sortBy, brandIds, showSoldOutAtBottom) { response ->
                ifViewAttached { it.showStoreProducts(response) }
            }
        }
    }

    fun getProductDetails(productId: Int?) {
        ifViewAttached { view ->
            view.showProgress()
            interactor?.getProductDetails(productId) { product ->
                ifViewAttached { it.showFoodDetails(product) }
            }
        }
    }

    /**
     * productId goes back to the view as the index of the changed product.
     */
    fun addProductToCart(foodCart: FoodCart, productId: Int?) {
        ifViewAttached { _ ->
            interactor?.addProductToCart(foodCart) { cartItems ->
                ifViewAttached { it.onCartItemsUpdated(productId, cartItems) }
            }
        }
    }

    /**
     * The deletion callback's value is ignored; the view's refreshCartState gets productId.
     */
    fun deleteCartItem(shoppingCartItemId: Int?, vendorId: Int?, shoppingCartId: Int?, productId: Int?) {
        ifViewAttached { _ ->
            interactor?.deleteCartItem(shoppingCartItemId, vendorId, shoppingCartId, productId) {
                ifViewAttached { it.refreshCartState(productId) }
            }
        }
    }

    fun updateFavourite(favouriteItem: FavouriteItem) {
        ifViewAttached { _ ->
            interactor?.updateFavourite(favouriteItem) { response ->
                ifViewAttached { it.makeFoodFavouriteUnFavouriteSuccess(response) }
            }
        }
    }

}
