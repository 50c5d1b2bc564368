/*
 * Handles clicks on a product row: type 0 adds one to the cart count, type 1 removes one, and any
 * other type toggles the favourite. Each path does nothing when offline and asks the holder for a
 * login when the user is logged out.
 */
package app.product.click

import android.view.View
import com.activeandroid.util.Log
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.ProductListViewHolder
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs

class ProductListClickListener(
    private val holder: ProductListViewHolder,
    private val type: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when(type) {
            0 -> {
                changeCartCount(1)
            }

            1 -> {
                changeCartCount(-1)
            }
            
            else -> {
                toggleFavourite()
            }
        }
    }

    // Adds the step to the shown count, unless the product needs an age check the user has not passed
    private fun changeCartCount(step: Int) {
        if (Util.isNetworkAvailable(holder.itemView.context)) {
            if (Util.isLoggedIn()) {
                val isUser18Plus = Prefs.getBoolean2("INTENT_IS_USER_18_PLUS", false)
                // An age-restricted product reaches the count update only after the user has
                // passed the age check stored in `Prefs`.
                if (holder.product?.allowAgeVerification == true && !isUser18Plus) {
                    holder.onAgeVerificationRequired.invoke()
                } else {
                    // Unparsable text counts as 0, so a blank count with step -1 becomes -1; this
                    // method sets no lower bound.
                    var count = holder.binding.countText.text.toString().toIntOrNull() ?: 0
                    count += step
                    // The count is stored before the views, cart and buttons are refreshed, so
                    // each of those reads the new value.
                    holder.currentCartCount = count
                    Log.d("currentCartCount", count.toString())
                    holder.updateCountViews()
                    holder.updateCart(holder.currentCartCount)
                    holder.refreshButtons()
                }
            } else {
                holder.onLoginRequired.invoke()
            }
        }
    }

    private fun toggleFavourite() {
        if (Util.isNetworkAvailable(holder.itemView.context)) {
            if (Util.isLoggedIn()) {
                // The flag flips before the callback, so `onFavouriteClick` receives the new
                // state, for example true after adding.
                holder.isFavourite = !holder.isFavourite
                holder.updateFavouriteIcon(holder.isFavourite)
                holder.onFavouriteClick.invoke(holder.product?.productId, holder.isFavourite)
            } else {
                holder.onLoginRequired.invoke()
            }
        }
    }
}
