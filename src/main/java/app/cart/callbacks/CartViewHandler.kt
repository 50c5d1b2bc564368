/*
 * Turns an Any? response into ShoppingCartView calls, with the constructor's type choosing the
 * branch. Types 0 and 2 cast it to a cart list and show the items, while 1 and any other type cast
 * it to a Throwable and show the empty cart.
 */
package app.cart.callbacks

import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartView

internal class CartViewHandler(private val view: ShoppingCartView,
							   private val type: Int) : (Any?) -> Unit {

	override fun invoke(response: Any?) {

		when (type) {
			0 -> {
				val array = response as ArrayList<ShoppingCart>
				// Every branch calls showLoading before its display call.
				view.showLoading();
				view.showCartItems(array as ArrayList<Any>);
			}
			1 -> {
				val emptyCart = response as Throwable
				view.showLoading();
				view.showEmptyCart();
			}
			2 -> callback(response as ArrayList<ShoppingCart>)
			else -> empty((response as Throwable))
		}
	}

	private fun empty(emptyCart: Throwable) {
		view.showLoading();
		view.showEmptyCart();
	}

	private fun callback(array: ArrayList<ShoppingCart>) {
		view.showLoading();
		view.showCartItems(array as ArrayList<Any>);
	}
}
