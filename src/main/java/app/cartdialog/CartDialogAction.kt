/*
 * Handles one button of the shopping cart dialog: the fixed kind chooses between toggling the
 * food's favourite flag, adding the food to the cart, closing the dialog, or raising or lowering
 * the quantity. It reads the restaurant, food and view binding from the fragment it is given.
 * Requests go out through the fragment's presenter, wrapped in an ActionDispatcher that only runs
 * while a view is attached. The quantity text field is shared state: the two stepper kinds rewrite
 * it and the add-to-cart kind parses it.
 */
package app.cartdialog

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.api.task.DelayedRunnable
import app.storesearch.actions.ActionDispatcher
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.mvpArch.feature.login.LoginActivity
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogFragment
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogPresenter
import com.app.foodmandu.util.Util

/**
 * Each instance is bound to one fragment and one kind at construction; the Void? argument of
 * invoke is ignored.
 */
class CartDialogAction(val fragment: ShoppingCartDialogFragment, val kind: Int)
    : Function1<Void?, Unit> {
    /**
     * handles clicks in the cart dialog; [kind] picks the action
     */
    override fun invoke(p1: Void?) {
        when (kind){
            // Favourite toggle: nothing happens unless the user is logged in and the network is
            // available, and the icon and food.isFavourite are flipped before the request is sent.
            0-> {
                val favouriteItem = FavouriteItem()
                favouriteItem.vendorId = fragment.restaurant?.restaurantId
                favouriteItem.productId = fragment.food?.foodId.toString()
                if (Util.isLoggedIn()) {
                    if (Util.isNetworkAvailable(fragment.requireActivity())) {
                        fragment.hideLoading()
                        // When isFavourite is true the food is removed with the outline icon;
                        // otherwise the Add branch runs with the filled icon.
                        if (fragment.food != null && fragment.food?.isFavourite!!) {
                            fragment.binding?.favouriteImage?.setImageResource(com.app.foodmandu.R.drawable.ic_favourite_icon)
                            fragment.food?.isFavourite = false
                            favouriteItem.action = "Remove"
                            val presenter = fragment.presenter as ShoppingCartDialogPresenter
                            // The presenter runs ActionDispatcher code 9 with favouriteItem, whose
                            // action string tells it whether to add or remove.
                            presenter.ifViewAttached(ActionDispatcher(presenter, favouriteItem, 9))
                            Util.trackFavourite(fragment.activity, fragment.food!!.name, false)
                        } else {
                            fragment.binding?.favouriteImage?.setImageResource(com.app.foodmandu.R.drawable.ic_favourite_fill_icon)
                            fragment.food?.isFavourite = true
                            favouriteItem.action = "Add"
                            val presenter = fragment.presenter as ShoppingCartDialogPresenter
                            presenter.ifViewAttached(ActionDispatcher(presenter, favouriteItem, 9))
                            Util.trackFavourite(fragment.activity, fragment.food!!.name, true)
                        }
                    }
                }
            }

            // Add to cart: quantity is parsed from the text as a float, so "3" becomes 3.0; a
            // logged-in user's FoodCart is dispatched with code 10, anyone else is sent to
            // LoginActivity.
            1-> {


                val foodCart = FoodCart()
                foodCart.vendorId = fragment.restaurant?.restaurantId?.toInt()
                foodCart.productId = fragment.food?.foodId.toString()
                foodCart.quantity = fragment.binding?.quantityText?.text.toString().toFloat()
                foodCart.note = fragment.binding?.specialInstructionEditText?.text.toString()
                if (Util.isLoggedIn()) {
                    val presenter = fragment.presenter as ShoppingCartDialogPresenter
                    presenter.ifViewAttached(ActionDispatcher(presenter, foodCart, 10))
                } else {
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                }
                // DelayedRunnable(21) is posted on the main looper one second later on both the
                // logged-in and the login path.
                Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(21), 1000)

            }

            2-> {
               fragment.closeDialog()
            }

            3->{
                // Increment reads the current text as an int and writes back one more, e.g. "2"
                // becomes "3".
                val number = fragment.binding?.quantityText?.text.toString().toInt() + 1
                fragment.binding?.quantityText?.setText(number.toString())
            }

            else-> {
                val number = fragment.binding?.quantityText?.text.toString().toInt()
                // Decrement stops at 1: "4" becomes "3", but "1" is left as it is.
                if (number != 1)  fragment.binding?.quantityText?.setText((number - 1).toString())
            }
        }
    }
}
