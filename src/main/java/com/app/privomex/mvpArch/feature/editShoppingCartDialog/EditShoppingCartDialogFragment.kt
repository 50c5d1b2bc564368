/*
 * Fills the screen from the FoodMenu argument, then routes each tap to EditCartActionHandler with
 * an action number: 0 to 3 through CartCallbackDispatcher, and 6 directly for the cart button.
 * Results of the presenter's requests come back through the view callbacks. Every cart success
 * goes through cartChanged, which saves the line locally, posts a cart change on EventBus and
 * removes the screen, while errors show a message and mostly leave it open. Favourite results
 * either post a FavouriteEvent or undo the icon flip.
 */
package com.app.foodmandu.mvpArch.feature.editShoppingCartDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cart.edit.CartCallbackDispatcher
import app.cart.edit.EditCartActionHandler
import app.synevik.format.StaticHelpers
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentEditShoppingCartDialogBinding
import com.app.foodmandu.feature.base.BaseMvpFragment
import com.app.foodmandu.feature.cart.util.CartSaveHelper
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.event.FavouriteEvent
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.Util
import com.jakewharton.rxbinding.view.RxView
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * Edits one menu item in the cart: quantity, note and favourite. An item already in the cart is
 * updated in place; any other is added. The item comes in "foodMenu", its vendor id in
 * "Restaurant".
 */
class EditShoppingCartDialogFragment :
    BaseMvpFragment<EditShoppingCartDialogView, EditShoppingCartDialogPresenter>(), EditShoppingCartDialogView {

    /**
     * Set in onCreateView; all reads go through ?., so calls after the view is gone do nothing.
     */
    var binding: FragmentEditShoppingCartDialogBinding? = null

    /**
     * The FoodMenu's food; the favourite undo and cart saving work on this object.
     */
    var food: Food? = null
    private var foodMenu: FoodMenu? = null
    private var restaurantId: String? = null

    /** The quantity sent for an item already in the cart, as text. */
    var quantity: String? = null

    /** The note sent with an added item. */
    var note: String = ""

    /** The quantity sent with an added item. */
    var quantityValue: Float = 1f

    /** Set when the user asked to leave, so a finishing request closes the screen too. */
    var shouldDismiss = false

    override fun createPresenter(): EditShoppingCartDialogPresenter = EditShoppingCartDialogPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = FragmentEditShoppingCartDialogBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves foodMenu and food null; the screen then shows no name, 0.00,
        // quantity 1 and an empty note.
        foodMenu = arguments?.getSerializable("foodMenu") as FoodMenu?
        restaurantId = arguments?.getString("Restaurant")
        food = foodMenu?.food
        // Fills the food's restaurantId from "Restaurant" only when it is null or empty, so an id
        // the food already has wins.
        food?.let { if (it.restaurantId.isNullOrEmpty()) it.restaurantId = restaurantId }

        val item = food
        binding?.foodNameText?.text = item?.name
        // Two decimals after the currency prefix: a price of 12.5 shows as 12.50.
        binding?.priceText?.text = getString(R.string.currency_prefix) + String.format("%.2f", item?.price ?: 0.0)
        binding?.favouriteIcon?.setImageResource(
            if (item?.isFavourite == true) R.drawable.ic_favourite_fill_icon else R.drawable.ic_favourite_icon
        )
        // Favourites are hidden for guests.
        binding?.favouriteIcon?.visibility = if (Util.isLoggedIn()) View.VISIBLE else View.GONE

        // An item already in the cart starts from its cart quantity and is updated, not added.
        val cartLine = item?.let { CartItem.getCartByProductId(it.foodId) }
        // With a cart line and a food quantity of 2.7 the start is 2, because toInt drops the
        // fraction; a quantity below 1, or no cart line, starts at 1.
        val startQuantity = if (cartLine != null && (item.quantity) >= 1f) item.quantity.toInt() else 1
        binding?.quantityText?.text = startQuantity.toString()
        binding?.noteInput?.setText(item?.comment ?: "")
        // The same button adds or updates; the label tells which.
        binding?.addToCartButton?.text = if (cartLine != null) "Update cart" else "Add to cart"

        // Quantity taps are not throttled, so each tap is passed on.
        binding?.increaseQuantity?.let { RxView.clicks(it).subscribe(CartCallbackDispatcher(EditCartActionHandler(this, 0), 0)) }
        binding?.decreaseQuantity?.let { RxView.clicks(it).subscribe(CartCallbackDispatcher(EditCartActionHandler(this, 1), 1)) }
        binding?.closeIcon?.let { RxView.clicks(it).subscribe(CartCallbackDispatcher(EditCartActionHandler(this, 2), 2)) }
        binding?.favouriteIcon?.let {
            // Taps within 1000 ms of a passed tap are dropped, so a fast double tap sends one
            // favourite change.
            RxView.clicks(it).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(CartCallbackDispatcher(EditCartActionHandler(this, 3), 3))
        }
        // The line goes to the server cart with the shown quantity and note, replacing the cart's
        // line of this item (handler 4 removes a line, which this screen does not offer).
        binding?.addToCartButton?.setOnClickListener { EditCartActionHandler(this, 6).invoke(null) }
    }

    /** Leaves the screen: pops it off the back stack of its host. */
    fun closeDialog() {
        Util.hideProgressDialog()
        val manager = parentFragmentManager
        // After onSaveInstanceState a commit would throw IllegalStateException, so the screen then
        // stays.
        if (!manager.isStateSaved) {
            manager.beginTransaction().remove(this).commit()
        }
    }

    private fun cartChanged(message: String?) {
        // The server's answer may have stored the cart's lines anew: the stored line is changed,
        // not the dialog's copy saved as another row.
        CartSaveHelper(food, null).saveToCart(binding?.quantityText?.text?.toString(), binding?.noteInput?.text?.toString())
        StaticHelpers.postCartChange(EventBus.getDefault())
        // Callers pass the food's name, so the snack shows it; a null or empty name shows nothing.
        if (!message.isNullOrEmpty()) Util.showSnackMessage(activity, message)
        closeDialog()
    }

    override fun onRequestCompleted() {
        // Only the loading indicator; success or failure arrive through their own callbacks.
        hideLoading()
    }

    override fun onRequestSuccess() {
        cartChanged(food?.name)
    }

    override fun showErrorMessage(message: String?) {
        Util.showToast(context, message)
        // Stays open unless shouldDismiss was set, so the user can retry.
        if (shouldDismiss) closeDialog()
    }

    override fun showItems(items: List<*>?) {
        // The list itself is not used; any arrival counts as a cart change.
        cartChanged(food?.name)
    }

    override fun showItemsError() {
        // The screen stays open.
        Util.showToast(context, "Something went wrong. Please try again.")
    }

    override fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?) {
        // Only the exact text "SUCCESS" counts; any other msgType, or a null response, undoes the
        // flip.
        if (response?.msgType == "SUCCESS") {
            // Listeners on the default EventBus get the FoodMenu whose favourite changed.
            EventBus.getDefault().post(FavouriteEvent(foodMenu))
        } else {
            makeFoodFavouriteUnFavouriteFailure()
        }
    }

    /** The favourite change failed: the optimistic flip is undone. */
    override fun makeFoodFavouriteUnFavouriteFailure() {
        // Without food there is nothing to undo.
        val item = food ?: return
        item.isFavourite = !item.isFavourite
        binding?.favouriteIcon?.setImageResource(
            if (item.isFavourite) R.drawable.ic_favourite_fill_icon else R.drawable.ic_favourite_icon
        )
    }

    override fun onClearPreviousAddToCartSuccess(response: Any?) {
        // A response of another type becomes null through as? and so counts as a failure.
        makeFoodFavouriteUnFavouriteSuccess(response as? GeneralSuccessResponse)
    }

    override fun onClearPreviousAddToCartError(error: Throwable) {
        // The favourite flip is undone first, then the error text is shown.
        makeFoodFavouriteUnFavouriteFailure()
        Util.showToast(context, error.message)
    }

    override fun addToShoppingCartSuccess(response: Any?) {
        // Same path as onRequestSuccess and showItems.
        cartChanged(food?.name)
    }

    override fun addToShoppingCartError(error: Throwable) {
        // Only a toast; the screen stays open with its input.
        Util.showToast(context, error.message)
    }
}
