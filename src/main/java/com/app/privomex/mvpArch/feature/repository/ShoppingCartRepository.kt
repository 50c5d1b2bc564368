/*
 * Builds the RxJava Singles that the cart screens use to fetch carts, add, change and remove cart
 * lines, add favourites and load one product's detail. Most methods wrap a task object in
 * SingleCreate, handing it this repository, the token and the CompositeDisposable. Several public
 * methods are extra names that delegate to getCart, updateCartItem or addFoodToCart. The companion
 * turns fetched carts into saved Food rows with cart totals, then completes the given emitter.
 */
package com.app.foodmandu.mvpArch.feature.repository

import app.api.task.ApiSingleTask
import app.cart.actions.RequestAction
import app.cart.callbacks2.CartTokenCall
import com.app.foodmandu.mvpArch.feature.repository.ShoppingCartRepositoryCall
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.single.SingleCreate
import org.reactivestreams.ResponseHelpers

class ShoppingCartRepository : BaseRepository() {
    /**
     * fetch and fetchShoppingCart both delegate here, so all three return the same kind of Single.
     */
    fun getCart(token: String?, compositeDisposable: CompositeDisposable?): SingleCreate<*> {
        return SingleCreate(ShoppingCartRepositoryCall(this, token, compositeDisposable, 0))
    }

    fun addFoodToCart(token: String?, food: FoodCart, compositeDisposable: CompositeDisposable?): SingleCreate<*> {
        return SingleCreate(ApiSingleTask(this, token, food, compositeDisposable, 29))
    }

    /**
     * RequestAction receives quantity before uri, unlike this method's own parameter order, so a
     * change on either side must keep that mapping.
     */
    fun updateCartItem(token: String?, uri: String?, quantity: Int?, productId: Int?, cartId: Int?, compositeDisposable: CompositeDisposable?): SingleCreate<*> {
        return SingleCreate(RequestAction(this, token, quantity, uri, productId, cartId, compositeDisposable))
    }

    /** The user's server carts, under the names the cart screens call them by. */
    fun fetch(token: String?, compositeDisposable: CompositeDisposable?): SingleCreate<*> =
        getCart(token, compositeDisposable)

    fun fetchShoppingCart(token: String?, compositeDisposable: CompositeDisposable?): SingleCreate<*> =
        getCart(token, compositeDisposable)

    /** Changes one cart line; the edit-cart dialog's name for [updateCartItem]. */
    fun changeCartItem(token: String?, uri: String?, quantity: Int?, productId: Int?, cartId: Int?, compositeDisposable: CompositeDisposable?): SingleCreate<*> =
        updateCartItem(token, uri, quantity, productId, cartId, compositeDisposable)

    /** Puts a product line in the server cart, as the cart dialog does on confirm. */
    fun updateShoppingCartItem(token: String?, food: FoodCart?, compositeDisposable: CompositeDisposable?): SingleCreate<*> =
        addFoodToCart(token, food ?: FoodCart(), compositeDisposable)

    /**
     * The cart line is identified only by id, and the token and disposable are passed along with
     * it.
     */
    fun removeCartItem(token: String?, id: Int?, compositeDisposable: CompositeDisposable?): SingleCreate<*> {
        return SingleCreate(CartTokenCall(this,token, id, compositeDisposable, 1))
    }

    /**
     * This uses the same task type as addFoodToCart; only the payload and the trailing number
     * differ.
     */
    fun addToFavourites(token: String?, favouriteItem: FavouriteItem, compositeDisposable: CompositeDisposable?): SingleCreate<*> {
        return SingleCreate(ApiSingleTask(this, token, favouriteItem, compositeDisposable,27))
    }

    /**
     * One product's detail (FoodItemsDto), for its add-to-cart sheet.
     */
    fun getCartDetails(token: String?, productId: Int?, compositeDisposable: CompositeDisposable?): Single<Any> =
        responseBody(defaultApi.getProductDetail(token ?: "", productId), compositeDisposable)

    companion object {
        /**
         * Saves every cart item together with a matching [Food], stores each cart's total price
         * and item count, then emits the carts.
         */
        @JvmStatic
        fun convertCartsToFoods(carts: ArrayList<ShoppingCart>?, emitter: SingleEmitter<in ArrayList<ShoppingCart>>) {
            // A null carts list throws here before the emitter is told anything.
            for (cart in carts!!) {
                // An empty or null item list reports an error on the emitter and stops the
                // conversion.
                if (cart.cartItemList == null || cart.cartItemList!!.isEmpty()) {
                    // Carts saved in earlier loop passes stay saved, and onSuccess is never called
                    // for this conversion.
                    ResponseHelpers.failWith("Something went wrong. Please try again.", emitter)
                    return
                }
                // Despite its name, price holds the item count and only bounds the loop.
                val price = cart.cartItemList!!.size
                var cartPrice = 0.0
                var i = 0
                while (i < price) {
                    val cartItem = cart.cartItemList?.get(i)
                    // An item with a null price adds nothing, and quantity is not applied: items
                    // priced 100.0 (quantity 2) and 50.0 sum to 150.0.
                    if (cart.cartItemList?.get(i)?.price != null) {
                        cartPrice += cart.cartItemList?.get(i)?.price!!
                    }
                    // Null fields fall back to defaults (productId 0, price 0.0, available false),
                    // and favourite is true only when isFavourite equals 1.
                    val food = Food("", cartItem?.productId
                            ?: 0, cartItem?.name, cartItem?.price
                            ?: 0.0, cartItem?.description, cartItem?.isFavourite == 1, 0.0, 0, cartItem?.available
                            ?: false, cartItem?.showItemImage ?: false)
                    food.restaurantId = cart.getmRestaurantId()
                    food.quantity = (cartItem?.quantity
                            ?: 0).toFloat()
                    food.comment = cartItem?.note
                    food.foodImage = cartItem?.image
                    // totalPrice is the unit price as it stands; it is not multiplied by quantity.
                    food.totalPrice = food.price
                    food.categoryTree = cartItem?.tags
                    food.quantityInfo = cartItem?.quantityInfo
                    food.productDeliveryTargetId = cartItem?.productDeliveryTargetId ?: 0
                    // One cart item and one Food are saved for each list entry, in the same pass.
                    cartItem?.save()
                    food.save()
                    i++
                }
                cart.totalPrice = cartPrice
                // With the two items above, itemCount becomes 2 and totalPrice becomes 150.0.
                cart.itemCount = if (cart.cartItemList != null) cart.cartItemList!!.size else 0
                cart.save()
            }
            // Success is emitted after every cart has been saved.
            emitter.onSuccess(carts)
        }
    }
}
