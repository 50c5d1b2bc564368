/*
 * One object acts as an RxJava Consumer, a flatMap Function and a Mosby ViewAction, so the same
 * class can fill each slot of a chain. In apply and accept, the type decides which class target is
 * cast to. apply expects that handler to return a SingleSource, and accept passes the result on
 * without a return value. run ignores type, treats target as a ShoppingCartPresenter and builds
 * the cart-loading chain itself. A type that does not match target's class throws
 * ClassCastException at the cast.
 */
package app.deliveryaddress

import app.api.task.PresenterCallback
import app.callback.ReactiveCallback
import app.callbacks2.LambdaDispatcher
import app.cart.callbacks.CartViewHandler
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartPresenter
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartView
import com.app.foodmandu.util.extensions.withSchedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import orderhistory.detail.OrderHistoryDetailCallback
import orderhistory.detail.SingleMapper
import presenters.PresenterFunction

// Forwards to the wrapped callback, chosen by type
internal class PresenterActionWrapper(private val target: Any?,
									  private val type: Int) : Consumer<Any?>, MvpBasePresenter.ViewAction<MvpView>, Function<Any, SingleSource<*>> {

	@Suppress("UNCHECKED_CAST")
	override fun apply(t: Any): SingleSource<*> {

		// Types 13, 20 and 26 share the SingleMapper cast, and 12 and 23 share LambdaDispatcher.
		// Any unlisted type falls back to ReactiveCallback, the same cast as 9.
		when (type) {

			2 -> return (target as ManageAddressTokenHandler).invoke(t) as SingleSource<*>
			9  -> return (target as ReactiveCallback).invoke(t) as SingleSource<*>
			12 -> return (target as LambdaDispatcher).invoke(t) as SingleSource<*>
			13 -> return (target as SingleMapper).invoke(t) as SingleSource<*>
			20 -> return (target as SingleMapper).invoke(t) as SingleSource<*>
			23 -> return (target as LambdaDispatcher).invoke(t) as SingleSource<*>
			26 -> return (target as SingleMapper).invoke(t) as SingleSource<*>
			// The order detail's reorder: the cart check built by PresenterFunction.
			29 -> return (target as PresenterFunction).invoke(t) as SingleSource<*>
			else -> return (target as ReactiveCallback).invoke(t) as SingleSource<*>
		}
	}

	@Suppress("UNCHECKED_CAST")
	override fun accept(result: Any?) {

		// Type 18 expects the cancel answer's PresenterCallback; unlisted types expect an
		// OrderHistoryDetailCallback.
		when (type) {

			18 -> (target as PresenterCallback).invoke(result)

			1  -> (target as ReactiveCallback).invoke(result)

			3  -> (target as ManageAddressResultHandler).invoke(result)
			4  -> (target as ManageAddressResultHandler).invoke(result)
			5  -> (target as ManageAddressResultHandler).invoke(result)

			0  -> (target as LambdaDispatcher).invoke(result)
			16 -> (target as LambdaDispatcher).invoke(result)

			8  -> (target as CartViewHandler).invoke(result)
			7  -> (target as CartViewHandler).invoke(result)
			11 -> (target as CartViewHandler).invoke(result)
			10 -> (target as CartViewHandler).invoke(result)
			else -> (target as OrderHistoryDetailCallback).invoke(result)
		}
	}

	@Suppress("UNCHECKED_CAST")
	override fun run(view: MvpView) {

		val presenter = target as ShoppingCartPresenter
		val cartView = view as ShoppingCartView;

		// The token Single comes first, and each cart request is flatMapped from the token it
		// emits.
		val token = presenter.getTokenSingle()

		//Wrap the token mapper as a flatMap function
		val successCallbackWrapper = PresenterActionWrapper(ReactiveCallback(presenter, 5), 9)

		//create single request chain
		//1. Get Token
		//2. Get Cart Item
		val requestChain = token.flatMap(successCallbackWrapper).withSchedulers()

		//execute the request chain
		if (requestChain != null) {

			// CartViewHandler type 2 shows the cart list and type 3 shows the empty cart. Wrapper
			// types 10 and 11 only route accept to those handlers.
			val success = PresenterActionWrapper(CartViewHandler(cartView, 2), 10)
			val error   = PresenterActionWrapper(CartViewHandler(cartView, 3), 11)

			val subscription = requestChain.subscribe(success, error)
			// Because of the safe call, a null disposables set leaves the subscription untracked,
			// so it is not disposed with the presenter.
			presenter.disposables?.add(subscription)

		}
	}
}
