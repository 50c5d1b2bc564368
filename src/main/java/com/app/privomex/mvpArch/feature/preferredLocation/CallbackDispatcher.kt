/*
 * Acts as one object for five callback interfaces, so a single class can stand in for Rx consumers
 * and functions, activity results, task success listeners and presenter view actions. In accept
 * and apply the integer callbackType picks which class target is cast to before the call is
 * forwarded. onActivityResult, run and onSuccess ignore callbackType and always cast target to one
 * fixed class. The caller must pair each type with a target of the matching class, or the cast
 * throws ClassCastException.
 */
package com.app.foodmandu.mvpArch.feature.preferredLocation

import app.api.task.AdapterItemCallback
import app.api.task.ResultHandler
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.foundation.text.StoreCategoryRequestFunction
import app.startup.AppInfoDispatcher
import com.app.foodmandu.mvpArch.feature.favourites.FavouritesMapper
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailActionHandler
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailCartSingleFactory
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailErrorHandler
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailLoadConsumer
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampActivity
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampErrorHandler
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampPresenter
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailRevampView
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailResponseHandler
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailSingleFactory
import com.app.foodmandu.mvpArch.feature.storeDetail.TokenToCartSingle
import com.app.foodmandu.util.extensions.toSingle
import com.google.android.gms.tasks.OnSuccessListener
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// Shared callback adapter; callbackType selects which target the call is forwarded to.
class CallbackDispatcher(
    val target: Any,
    val callbackType: Int,
    ) :
    Consumer<Any>, Function<Any, Any>, ActivityResultCallback<ActivityResult>, OnSuccessListener<Any>, MvpBasePresenter.ViewAction<MvpView> {
    /**
     * Types 0 to 27 with a branch here forward to their handler; any other value, such as 18 or
     * 24, falls to StoreDetailLoadConsumer.
     */
    override fun accept(o1: Any) {
        when (callbackType) {
            0 -> (target as AppInfoDispatcher).invoke(o1)
            1 -> (target as AdapterItemCallback).invoke(o1)
            3 -> (target as PreferredLocationCallback).invoke(o1)
            4 -> (target as PreferredLocationCallback).invoke(o1)
            7 -> (target as StoreDetailErrorHandler).invoke(o1)
            8 -> (target as StoreDetailErrorHandler).invoke(o1)
            10 -> (target as StoreDetailErrorHandler).invoke(o1)
            11 -> (target as StoreDetailErrorHandler).invoke(o1)
            13 -> (target as StoreDetailErrorHandler).invoke(o1)
            14 -> (target as StoreDetailErrorHandler).invoke(o1)
            16 -> (target as StoreDetailErrorHandler).invoke(o1)
            17 -> (target as StoreDetailErrorHandler).invoke(o1)
            20 -> (target as StoreDetailRevampErrorHandler).invoke(o1)
            22 -> (target as StoreDetailResponseHandler).invoke(o1)
            23 -> (target as StoreDetailRevampErrorHandler).invoke(o1)
            26 -> (target as StoreDetailActionHandler).invoke(o1)
            27 -> (target as StoreDetailRevampErrorHandler).invoke(o1)
            else -> (target as StoreDetailLoadConsumer).invoke(o1)
        }
    }

    /**
     * Forwards to the mapper chosen by callbackType, with unlisted types such as 0 going to
     * TokenToCartSingle; a null result throws NullPointerException, because Rx functions must not
     * return null.
     */
    override fun apply(o1: Any): Any {
        return when (callbackType) {
            2 -> (target as ResultHandler).invoke(o1)
            5 -> (target as AdapterItemCallback).invoke(o1)
            6 -> (target as StoreCategoryRequestFunction).invoke(o1)
            9 -> (target as StoreDetailCartSingleFactory).invoke(o1)
            12 -> (target as StoreDetailActionHandler).invoke(o1)
            15 -> (target as StoreDetailCartSingleFactory).invoke(o1)
            21 -> (target as StoreDetailSingleFactory).invoke(o1)
            25 -> (target as FavouritesMapper).invoke(o1)
            else -> (target as TokenToCartSingle).invoke(o1)
        } ?: throw NullPointerException("The mapper gave no request")
    }

    /**
     * Acts only on RESULT_OK: it refreshes the cart summary first, then updates the added state of
     * each product id in the returned list.
     */
    override fun onActivityResult(result: ActivityResult) {
        val self = target as StoreDetailRevampActivity
        if (result.resultCode == Activity.RESULT_OK) {
            self.updateCartSummary()
            val changedProducts = result.data?.getIntegerArrayListExtra("intent_cart_changed_products")
            // Passes only when the extra exists and is not empty; a null or empty list skips the
            // loop.
            if (changedProducts?.isNotEmpty() != false && changedProducts != null) {
                for (changedProductId in changedProducts) {
                    val commonAddOnProductId = self.currentCategoryId?.toIntOrNull()
                    // True only when currentCategoryId parses to the integer -11; a missing or
                    // non-numeric id gives false.
                    val isCommonAddOnsProduct = commonAddOnProductId != null && commonAddOnProductId == -11
                    self.updateItemAddedState(changedProductId, isCommonAddOnsProduct)
                }
            }
        }
    }

    /**
     * Without network this does nothing, not even hide the loading view; with network it hides
     * loading and then loads the cart.
     */
    override fun run(view: MvpView) {
        val self = target as StoreDetailRevampPresenter
        if ((view as StoreDetailRevampView).hasNetwork()) {
            view.hideLoading()
            // The token request is chained into the cart request; success reaches the handler
            // built with 5, failure the one built with 0, and the subscription is kept in the
            // presenter's disposables so it can be cleared later.
            self.tokenSingle.flatMap { token ->
                self.cartSingle?.toSingle()
            }.toSingle()?.subscribe(
                { value -> StoreDetailRevampErrorHandler(view, 5).invoke(value) },
                { error -> StoreDetailRevampErrorHandler(view, 0).invoke(error) }
            )?.let { self.disposables?.add(it) }
        }
    }

    /**
     * Forwards every success result to StoreDetailActionHandler, whatever the callbackType.
     */
    override fun onSuccess(o1: Any) {
        val self = target as StoreDetailActionHandler
        self.invoke(o1)
    }
}
