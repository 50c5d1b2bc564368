/*
 * Handles clicks on the edit-cart dialog, running one action chosen by `type`: raise or lower the
 * quantity text, close the dialog, toggle the product's favourite state, update an existing cart
 * item, or build and submit a new cart entry. Each action reads and writes the fragment's
 * `binding`, `food` and `presenter`. Requests go through `presenter.ifViewAttached`, so they run
 * only while a view is attached. The cart update and the submit branch also post a
 * `DelayedRunnable` to the main looper one second later.
 */
package app.cart.edit

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.api.task.ApiSingleTask
import app.api.task.DelayedRunnable
import app.api.task.TaskDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogFragment
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.util.Util

class EditCartActionHandler(
    private val fragment: EditShoppingCartDialogFragment,
    private val type: Int
) : (Void?) -> Unit {
    override fun invoke(value: Void?) {
        when (type) {
            // The shown text must parse as an Int, or `toInt` throws `NumberFormatException`; for
            // example, "3" becomes "4".
            0 -> {
                val quantity = fragment.binding?.quantityText?.text.toString()
                    .toInt()
                    .plus(1)
                    .toString()
                fragment.binding?.quantityText?.text = quantity
            }
            
            1 -> {
                val quantity = fragment.binding?.quantityText?.text.toString().toInt()

                // Only an exact 1 is held in place, so "2" becomes "1" and "1" stays "1".
                if (quantity != 1) {
                    val newQuantity = quantity.minus(1).toString()
                    fragment.binding?.quantityText?.text = newQuantity
                }
            }
            
            2 -> {
                // `shouldDismiss` is set before `closeDialog`, so the flag is already true while
                // the dialog closes; case 5 repeats this.
                fragment.shouldDismiss = true
                fragment.closeDialog()
            }
            
            3 -> {
                val favouriteItem = FavouriteItem()
                // Kotlin's `toString` on a null id yields the text "null" rather than throwing.
                favouriteItem.vendorId = fragment.food?.restaurantId.toString()
                favouriteItem.productId = fragment.food?.foodId.toString()

                // When the user is logged out or the activity is gone, nothing changes, not even
                // the icon.
                if (Util.isLoggedIn()) {
                    if (Util.isActivityAlive(fragment.requireActivity())) {
                        fragment.hideLoading()

                        // The current flag decides the direction of the toggle. The icon and flag
                        // flip locally before the type-27 request is queued with action "Remove"
                        // or "Add".
                        if (fragment.food != null && fragment.food!!.isFavourite) {
                            fragment.binding?.favouriteIcon?.setImageResource(R.drawable.ic_favourite_icon)
                            fragment.food?.isFavourite = false

                            favouriteItem.action = "Remove"

                            fragment.presenter.ifViewAttached(
                                TaskDispatcher(
                                    fragment.presenter,
                                    favouriteItem,
                                    27
                                )
                            )
                            Util.showFavouriteMessage(
                                fragment.activity,
                                fragment.food?.name,
                                false
                            )
                        } else {
                            fragment.binding?.favouriteIcon?.setImageResource(R.drawable.ic_favourite_fill_icon)
                            fragment.food?.isFavourite = true

                            favouriteItem.action = "Add"

                            fragment.presenter.ifViewAttached(
                                TaskDispatcher(
                                    fragment.presenter,
                                    favouriteItem,
                                    27
                                )
                            )
                            Util.showFavouriteMessage(
                                fragment.activity,
                                fragment.food?.name,
                                true
                            )
                        }
                    }
                }
            }
            
            4 -> {
                if (Util.isLoggedIn()) {
                    val item = CartItem.getCartByProductId(fragment.food!!.foodId)

                    // The update is sent only when the cart already holds this product. It reuses
                    // that item's cart ids and passes `fragment.quantity` as an Int, or null if
                    // the quantity is absent.
                    if (fragment.food != null && item != null) {
                        fragment.presenter.ifViewAttached(
                            ApiSingleTask(
                                fragment.presenter,
                                item.shoppingCartItemId,
                                fragment.quantity?.toInt(),
                                item.shoppingCartId,
                                3
                            )
                        )

                        // The runnable is posted one second after the request is queued; the post
                        // does not wait on any result shown here.
                        Handler(Looper.getMainLooper()).postDelayed(
                            DelayedRunnable(14),
                            1000
                        )
                    }
                }
            }
            
            5 -> {
                fragment.shouldDismiss = true
                fragment.closeDialog()
            }
            
            else -> {
                // All remaining types build a fresh `FoodCart` from the dialog's inputs.
                val cart = FoodCart()
                fragment.note = cart.note.toString()
                // The quantity is stored as a Float, so "3" becomes 3.0; the same text is parsed
                // again for `cart.quantity`.
                fragment.quantityValue = fragment.binding?.quantityText?.text.toString().toFloat()
                cart.note =
                    fragment.binding?.noteInput?.text.toString()
                cart.quantity =
                    fragment.binding?.quantityText?.text.toString().toFloat()
                cart.vendorId =
                    fragment.food?.restaurantId?.toInt()
                cart.productId = fragment.food?.foodId?.toString()
                // A logged-out user is sent to `LoginActivity`, and the hosting activity is
                // finished instead of submitting the cart.
                if (Util.isLoggedIn()) {
                    fragment.presenter.ifViewAttached(
                        TaskDispatcher(
                            fragment.presenter,
                            cart,
                            28
                        )
                    )
                } else {
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                }
                // This post happens on both the logged-in and logged-out paths.
                Handler(Looper.getMainLooper()).postDelayed(
                    DelayedRunnable(
                        15
                    ),
                    1000
                )
            }
        }
    }
}
