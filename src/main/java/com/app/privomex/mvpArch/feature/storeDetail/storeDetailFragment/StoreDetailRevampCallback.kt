/*
 * Lets one object stand in for several RxJava, Play services, activity result and Mosby listener
 * interfaces, and relays each value to targetRef after casting targetRef to the type that the via
 * code selects. The via code and the target's real type must match. A mismatch throws
 * ClassCastException when the callback fires, not when it is built. run is the one path that
 * builds a chain itself: token, then cart fetch, then view callbacks.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail.storeDetailFragment

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.foundation.text.StoreCategoryRequestFunction
import com.app.foodmandu.mvpArch.feature.favourites.FavouritesMapper
import com.app.foodmandu.util.extensions.asSingle
import com.google.android.gms.tasks.OnSuccessListener
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import app.startup.AppInfoDispatcher
import app.api.task.TokenSingleFactory

/** Routes each callback to [targetRef], choosing the target's type by [via]. */
open class StoreDetailRevampCallback(
    val targetRef: Any,
    val via: Int
) :
    OnSuccessListener<Any?>,
    Function<Any, SingleSource<*>?>,
    Consumer<Any?>,
    ActivityResultCallback<Any?>,
    MvpBasePresenter.ViewAction<MvpView> {
    /**
     * via 2, 24 and 28 go to an AppInfoDispatcher. 25 and any unlisted code go to
     * StoreDetailRevampViewCallback, and the other listed codes go to StoreDetailViewCallback. t
     * is passed on as it is, null included.
     */
    override fun accept(t: Any?) {
        when (via) {
            3 -> (targetRef as StoreDetailViewCallback)(t)
            2 -> (targetRef as AppInfoDispatcher).invoke(t)
            5 -> (targetRef as StoreDetailViewCallback)(t)
            6 -> (targetRef as StoreDetailViewCallback)(t)
            8 -> (targetRef as StoreDetailViewCallback)(t)
            9 -> (targetRef as StoreDetailViewCallback)(t)
            10 -> (targetRef as StoreDetailViewCallback)(t)
            11 -> (targetRef as StoreDetailViewCallback)(t)
            14 -> (targetRef as StoreDetailViewCallback)(t)
            13 -> (targetRef as StoreDetailViewCallback)(t)
            16 -> (targetRef as StoreDetailViewCallback)(t)
            17 -> (targetRef as StoreDetailViewCallback)(t)
            20 -> (targetRef as StoreDetailViewCallback)(t)
            19 -> (targetRef as StoreDetailViewCallback)(t)
            24 -> (targetRef as AppInfoDispatcher).invoke(t)
            25 -> (targetRef as StoreDetailRevampViewCallback).invoke(t)
            28 -> (targetRef as AppInfoDispatcher).invoke(t)
            else -> (targetRef as StoreDetailRevampViewCallback).invoke(t)
        }
    }

    /**
     * Serves as a flatMap mapper. via 1, 4 and 12 cast t to a token String for
     * StoreDetailTokenFunction, and 23 does the same for the revamp token function; other codes
     * hand t uncast to their target. The result is cast to SingleSource, so a null result stays
     * null.
     */
    override fun apply(t: Any): SingleSource<*>? {
        return when (via) {
            1 -> (targetRef as StoreDetailTokenFunction)(t as String) as SingleSource<*>?
            4 -> (targetRef as StoreDetailTokenFunction)(t as String) as SingleSource<*>?
            23 -> (targetRef as StoreDetailRevampTokenFunction)(t as String) as SingleSource<*>?
            15 -> (targetRef as AppInfoDispatcher).invoke(t) as SingleSource<*>?
            18 -> (targetRef as StoreCategoryRequestFunction).invoke(t) as SingleSource<*>?
            7 -> (targetRef as TokenSingleFactory).invoke(t) as SingleSource<*>?
            12 -> (targetRef as StoreDetailTokenFunction)(t as String) as SingleSource<*>?
            else -> (targetRef as FavouritesMapper).invoke(t) as SingleSource<*>?
        }
    }

    /**
     * Both branches call the same dispatcher, so via makes no difference here.
     */
    override fun onSuccess(t: Any?) {
        when (via) {
            0 -> (targetRef as AppInfoDispatcher).invoke(t)
            else -> (targetRef as AppInfoDispatcher).invoke(t)
        }
    }

    /**
     * targetRef must be the fragment itself and t an ActivityResult. Any result code other than
     * RESULT_OK leaves the screen untouched.
     */
    override fun onActivityResult(t: Any?) {
        with(targetRef as StoreDetailRevampFragment) {
          (t as ActivityResult).also { result ->
              if (result.resultCode == Activity.RESULT_OK) {
                  updateCartBar()
                  // The cart bar is updated even when no ids come back. A missing Intent or
                  // missing extra skips the loop.
                  result.data?.getIntegerArrayListExtra("intent_cart_changed_products")?.forEach {
                      // Category id text "-11" makes the flag true for every id. Non-numeric text
                      // gives null and so false.
                      val isSaveClicked = this.categoryIdText.toIntOrNull() == -11
                      this.refreshProductItem(it, isSaveClicked)
                  }
              }
          }
        }
    }

  /**
   * Runs as a Mosby view action with the attached view. targetRef must be the presenter, and the
   * view must be the revamp fragment view.
   */
  override fun run(view: MvpView) {
    val presenter = targetRef as StoreDetailRevampFragmentPresenter
    val v = view as StoreDetailRevampFragmentView
    // Without network nothing is requested and hideLoading is not called.
    if (v.hasNetwork()) {
      v.hideLoading()
      val tokenSingle = presenter.getTokenSingle()
      // The mapper wraps the revamp token function with via 1, whose else branch asks the shopping
      // cart repository for the cart with the token.
      val cartMapper = StoreDetailDispatcher(StoreDetailRevampTokenFunction(presenter, 1), 16)
      // asSingle can give null. In that case no observer is created or subscribed.
      val single = SingleFlatMap(tokenSingle, cartMapper).asSingle()
      if (single != null) {
        val successConsumer = StoreDetailDispatcher(StoreDetailRevampViewCallback(v, 10), 21)
        val errorConsumer = StoreDetailDispatcher(StoreDetailRevampViewCallback(v, 11), 22)
        // Success reaches the revamp view callback with via 10, and errors reach it with via 11,
        // each wrapped in a dispatcher.
        val observer = ConsumerSingleObserver(successConsumer, errorConsumer)
        single.subscribe(observer)
        // Adding the observer to the presenter's disposables ties it to their disposal. If
        // disposables is null the request still runs but is not tracked.
        presenter.disposables?.add(observer)
      }
    }
  }
}
