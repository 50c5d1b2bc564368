/*
 * Adapts store detail callbacks to one function type. Each instance holds two captured objects and
 * a case number, and invoke casts them and the incoming value to the types that case expects. Case
 * 0 selects a category tab and case 1 builds a deferred store request. Case 2 stores a located
 * position and ends a timer, case 3 shows loaded products, and case 4 shows the cart quantity. Any
 * other number toggles a favourite.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail

import android.location.Location
import android.os.CountDownTimer

import androidx.lifecycle.lifecycleScope

import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductResponse
import com.app.foodmandu.util.enums.StoreScrollNavigationEnum

import io.reactivex.internal.operators.single.SingleCreate

import kotlinx.coroutines.launch

import app.core.shared.StoreActionSubscriber as StoreSingleOnSubscribe

/** Store detail callbacks working on [target] and [extra], chosen by [caseIndex]. */
class StoreDetailActionHandler(val target: Any?, val extra: Any?, val caseIndex: Int) : (Any?) -> Any? {

    /**
     * Case 2: the timer goes into target and the activity into extra, the reverse of the argument
     * order.
     */
    constructor(activity: StoreDetailRevampActivity, timer: CountDownTimer) : this(timer, activity, 2)

    /**
     * Case 4: the view becomes target and the cart becomes extra.
     */
    constructor(view: StoreDetailRevampView, categoryId: Int?, cart: FoodCart) : this(view, cart, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // A wrong type in target, extra or value for the chosen case throws ClassCastException at
        // the cast.
        when (caseIndex) {
            0 -> {
                val list = target as List<StoreCategoryResponseItem>
                val activity = extra as StoreDetailRevampActivity
                val position = value as Int
                // Position 0 shows the first category's products directly, with a null id when the
                // list is empty. Other positions select the tab in a coroutine on the activity's
                // lifecycleScope.
                if (position == 0) {
                    activity.showCategoryProducts(list.firstOrNull()?.categoryId)
                } else {
                    activity.lifecycleScope.launch {
                        activity.selectTab(position)
                    }
                }
                return Unit
            }
            1 -> {
                val presenter = target as StoreDetailPresenter
                val storeId = extra as String
                val token = value as String
                // Returns null and builds no request while the presenter has no interactor.
                val interactor = presenter.storeDetailInteractor ?: return null
                // SingleCreate runs the subscriber only when the Single is subscribed.
                return SingleCreate(
                    StoreSingleOnSubscribe(interactor.repository, token, storeId, presenter.disposables, 1)
                )
            }
            2 -> {
                val activity = extra as StoreDetailRevampActivity
                val timer = target as CountDownTimer
                val location = value as Location?
                if (location != null) {
                    activity.latitude = location.latitude
                    activity.longitude = location.longitude
                }
                // The finish callback is called directly, with or without a location.
                timer.onFinish()
                return Unit
            }
            3 -> {
                val view = target as StoreDetailRevampView
                val navigation = extra as StoreScrollNavigationEnum?
                val response = value as StoreProductResponse?
                view.hideProgress()
                view.showStoreProducts(response)
                view.scrollToSection(navigation)
                view.onStoreProductsLoaded(response)
                return Unit
            }
            4 -> {
                val view = target as StoreDetailRevampView
                val cart = extra as FoodCart
                // A null quantity reaches the view as the text "null", because toString on null
                // gives that text.
                view.updateCartQuantity(cart.quantity?.toInt().toString())
                return Unit
            }
            else -> {
                // Any case number other than 0 to 4 lands here. It returns null when the
                // interactor is missing.
                val presenter = target as StoreDetailRevampPresenter
                val item = extra as FavouriteItem
                val token = value as String
                return presenter.storeDetailInteractor?.toggleFavourite(token, item, presenter.disposables)
            }
        }
    }
}
