/*
 * Base of the cart food lists. It holds the context, the vendor and the food list it shows, and it
 * creates the rows. Subclasses bind the rows and choose deleteKind, which selects the request that
 * deleteCartItem builds. The result handlers receive a row position that was captured earlier.
 * Both check it against the current list before touching a single row, and fall back to a full
 * redraw when it is out of range.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.cartItem

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.startup.AppInfoDispatcher
import com.app.foodmandu.databinding.ItemCartItemBinding
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartInteractor
import com.app.foodmandu.util.Util
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * The foods of one vendor's cart, with the removal of a food from the server cart: the confirm
 * dialog (ConfirmDialogHandler) gets a token, sends deleteCartItem, and on success
 * addCartToLocalDataBase drops the food from the local cart and from the list.
 */
abstract class CartFoodListAdapter(
    @JvmField val context: Context,
    @JvmField val vendorId: Int?,
    @JvmField val items: ArrayList<Food>
) : RecyclerView.Adapter<CartItemViewHolder>() {

    @JvmField val editCartInteractor = ShoppingCartInteractor()

    /** The delete requests of this list; the screen clears them with its view. */
    @JvmField val disposables = CompositeDisposable()

    /**
     * The same CompositeDisposable as disposables, exposed under a second name.
     */
    val compositeDisposable: CompositeDisposable
        get() = disposables

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder =
        CartItemViewHolder(ItemCartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    /** The server request that deletes the food's cart line (AppInfoDispatcher 22 or 23). */
    @Suppress("UNCHECKED_CAST")
    fun deleteCartItem(token: String, food: Food): SingleSource<Any> =
        AppInfoDispatcher(this, food, deleteKind()).invoke(token) as SingleSource<Any>

    /** The server removed the food: the local cart follows, then the list. */
    fun addCartToLocalDataBase(food: Food, received: Any?, position: Int) {
        // Local rows are deleted by food id before the list changes; a food with no cart line
        // simply has nothing to delete.
        CartItem.getCartByProductId(food.foodId)?.delete()
        Food.deleteByItemId(food.foodId)
        // A position that no longer fits the list (for example -1, or 3 when the list now holds 3
        // foods) removes nothing from items. The whole list is redrawn instead.
        if (position in items.indices) {
            items.removeAt(position)
            notifyItemRemoved(position)
        } else {
            notifyDataSetChanged()
        }
        // Posted after every removal, whichever branch ran, so subscribers to CartChangeEvent
        // learn that the cart changed.
        EventBus.getDefault().post(CartChangeEvent())
    }

    /** The removal failed: the reason is shown and the row is drawn again. */
    fun showError(error: Throwable, position: Int, code: Int) {
        // The progress dialog closes before the toast; the toast shows the throwable's message.
        Util.dismissProgress()
        Util.showToast(context, error.message)
        resetItem(position)
    }

    /** Draws a row again, for example after a swipe that was not confirmed. */
    fun resetItem(position: Int) {
        // The same range check as removal, so an out-of-range position redraws every row.
        if (position in items.indices) notifyItemChanged(position) else notifyDataSetChanged()
    }

    /**
     * Selects the AppInfoDispatcher kind used by deleteCartItem: 22 on checkout, 23 in the cart
     * screen.
     */
    protected abstract fun deleteKind(): Int
}
