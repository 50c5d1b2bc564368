/*
 * One class implements four callback interfaces, and each entry point casts target to what that
 * use needs. The location, payment-request and result uses need a function; the view action needs
 * the restaurant presenter. Which method a caller invokes decides the path taken.
 */
package app.api.task

import android.location.Location
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailPresenter
import com.app.foodmandu.mvpArch.feature.restaurantDetail.RestaurantDetailView
import com.app.foodmandu.util.extensions.applySchedulers
import com.google.android.gms.tasks.OnSuccessListener
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Callbacks of the restaurant screen and of the checkout's payment requests; [kind] says which.
 * Kind 0 hands the device's last known place to the wrapped function; kind 6, run as a view
 * action when the restaurant screen resumes, reloads the user's carts and redraws the cart bar.
 * Kinds 25 to 29 wrap the payment chain's request builder (as a Function) and its result
 * callbacks (as Consumers).
 */
class ResultCallback(private val target: Any?, private val kind: Int) :
    OnSuccessListener<Location>, MvpBasePresenter.ViewAction<MvpView>, Function<Any, SingleSource<*>>, Consumer<Any> {

    /**
     * The location may be null, and the function receives it as it is.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(location: Location?) {
        (target as Function1<Any?, Any?>).invoke(location)
    }

    @Suppress("UNCHECKED_CAST")
    override fun run(view: MvpView) {
        val presenter = target as RestaurantDetailPresenter
        val restaurantView = view as RestaurantDetailView
        // The token Single is chained into the carts request on the app's schedulers. A null from
        // applySchedulers means nothing is subscribed.
        val request = presenter.tokenSingle
            .flatMap { token ->
                presenter.shoppingCartInteractor.repository.getCart(token, presenter.disposables) as SingleSource<Any>
            }
            .applySchedulers() ?: return
        // Whether or not the carts could be loaded, the cart bar shows what is stored.
        val observer = ConsumerSingleObserver<Any>({ restaurantView.onCartUpdated() }, { restaurantView.onCartUpdated() })
        // Both consumers ignore their argument, so neither the carts nor the error reach the view
        // directly.
        request.subscribe(observer)
        presenter.disposables?.add(observer)
    }

    /**
     * The payment chain's builder must return a SingleSource, or the cast fails inside flatMap.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): SingleSource<*> =
        (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>

    /**
     * The function's result is dropped, because Consumer returns nothing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as Function1<Any?, Any?>).invoke(value)
    }
}
