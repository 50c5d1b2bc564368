/*
 * Builds a cart-line or favourite request object from the sheet's answer and hands it, wrapped in
 * a TaskDispatcher, to the presenter as a view action. Nothing happens while the checkout view is
 * detached, and the return value is always Unit.
 */
package actions

import app.api.task.TaskDispatcher
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.cart.cartCheckout.CartCheckoutFragment

/**
 * Answers of the checkout screen's edit-cart sheet: kind 0 receives a product's new quantity (as
 * the sheet shows it) and updates that cart line, kind 1 its new favourite state and adds or
 * removes the favourite. Both go through the checkout presenter, which refreshes the totals.
 */
class EditCartCallback(private val fragment: CartCheckoutFragment, private val kind: Int) : (Int?, Any?) -> Any? {
    override fun invoke(productId: Int?, value: Any?): Any? {
        val presenter = fragment.presenter
        val vendorId = fragment.restaurant?.restaurantId
        when (kind) {
            0 -> {
                // Text such as " 3 " becomes 3.0, while null or non-numeric text gives a null
                // quantity instead of an error.
                val quantity = (value as String?)?.trim()?.toFloatOrNull()
                val cart = FoodCart(vendorId?.toIntOrNull(), productId?.toString(), quantity)
                presenter.ifViewAttached(TaskDispatcher(presenter, cart, 3))
            }
            else -> {
                // Only an explicit true adds; false and null both remove.
                val action = if (value as Boolean? == true) "Add" else "Remove"
                val item = FavouriteItem(vendorId, productId?.toString(), action)
                presenter.ifViewAttached(TaskDispatcher(presenter, item, 4))
            }
        }
        return Unit
    }
}
