/*
 * Binds one favourited product cell and runs its cart stepper and heart. bind reads the product's
 * cart quantity from the local food database and resets every animated view, because a recycled
 * holder may still carry a half-finished swap. Count taps go to FavouriteCountClickListener;
 * refreshControls swaps the Add button and the stepper when the quantity crosses zero, and
 * scheduleCartUpdate debounces cart sends through the given Handler. isAnimating is set while the
 * controls slide and turns every count tap into a no-op until it is cleared.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.graphics.Paint
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.product.click.FavouriteAnimationRunnable
import app.product.click.FavouriteCountClickListener
import app.product.click.FavouriteProductAction
import com.app.foodmandu.R
import com.app.foodmandu.databinding.StoreProductAdapterGridBinding
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.app.foodmandu.util.Util
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * One product cell of a store's favourites grid. Like the product grid's cell: an Add button that
 * becomes a -/+ stepper once the product is in the cart, and a heart, here always filled, whose
 * tap takes the product off the favourites. Cart changes are sent 500 ms after the last click.
 */
class StoreFavouriteProductListViewHolder(
    @JvmField val binding: StoreProductAdapterGridBinding,
    @JvmField val onProductClick: (Int?) -> Any?,
    // product id, new quantity as text, product
    @JvmField val onCartUpdate: (Int?, String, StoreProductsItem?) -> Any?,
    // product id, new favourite state
    @JvmField val onFavouriteClick: (Int?, Boolean?) -> Any?,
    // A cart tap while logged out or offline
    @JvmField val onActionBlocked: () -> Any?,
    private val cartUpdateHandler: Handler?,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The product last bound; the click handlers read it at tap time, so a recycled cell reports
     * the product it now shows.
     */
    @JvmField var product: StoreProductsItem? = null
    /**
     * Cart quantity shown by the cell, loaded from the local food database in bind; zero means the
     * product is not in the cart.
     */
    @JvmField var quantity: Int = 0
    /**
     * Set by refreshControls while the controls slide; count taps are ignored while it is true.
     */
    @JvmField var isAnimating: Boolean = false

    /**
     * One instance for the holder's whole life, so removeCallbacks in scheduleCartUpdate finds and
     * cancels the earlier post; a new instance on each call would not match it.
     */
    private val cartUpdateTask = FavouriteProductAction(this, 2)

    init {
        // Add and plus share kind 0, so the first Add tap counts like a plus tap; only minus uses
        // kind 1.
        binding.plusButton.setOnClickListener { if (!isAnimating) FavouriteCountClickListener(this, 0).onClick(it) }
        binding.minusButton.setOnClickListener { if (!isAnimating) FavouriteCountClickListener(this, 1).onClick(it) }
        binding.addButton.setOnClickListener { if (!isAnimating) FavouriteCountClickListener(this, 0).onClick(it) }
        binding.favouriteIcon.setOnClickListener {
            // Needs both a session and a network connection; otherwise the heart stays as it is
            // and the screen is told through onActionBlocked.
            if (Util.isLoggedIn() && Util.isNetworkAvailable(itemView.context)) {
                // The outline heart shows at once, before the server answers; false is sent
                // because every cell in this list is a favourite.
                binding.favouriteIcon.setImageResource(R.drawable.ic_favourite_icon)
                onFavouriteClick.invoke(product?.productId, false)
            } else {
                onActionBlocked.invoke()
            }
        }
        binding.productLayout.setOnClickListener { onProductClick.invoke(product?.productId) }
    }

    fun bind(item: StoreProductsItem?) {
        product = item
        binding.productNameText.text = item?.name ?: ""
        binding.unitInfoText.text = item?.unitInfo ?: ""
        // GONE rather than blank text, so an item without unit info takes no room.
        binding.unitInfoText.visibility = if (item?.unitInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.priceText.text = formatPrice(item?.price)
        val oldPrice = item?.oldPrice ?: 0.0
        // The old price shows, struck through, only when strictly above the current one: 250.0
        // against 200.0 shows Rs. 250.00, while an equal, lower or missing old price (0.0) hides
        // it.
        if (oldPrice > (item?.price ?: 0.0)) {
            binding.oldPriceText.text = formatPrice(oldPrice)
            binding.oldPriceText.paintFlags = binding.oldPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.oldPriceText.visibility = View.VISIBLE
        } else {
            binding.oldPriceText.visibility = View.GONE
        }
        Glide.with(binding.productImage.context)
            .load(item?.productImage)
            .placeholder(R.drawable.ic_food_placeholder)
            .error(R.drawable.ic_food_placeholder)
            .into(binding.productImage)
        // Reset on every bind, since a heart tap on a recycled cell switched it to the outline.
        binding.favouriteIcon.setImageResource(R.drawable.ic_favourite_fill_icon)

        // A null item or a null flag counts as available; only an explicit false shows sold out
        // and hides both cart controls.
        val available = item?.available != false
        binding.soldOutText.visibility = if (available) View.GONE else View.VISIBLE
        // A missing product id or no local cart row both give 0, so the Add button shows.
        quantity = item?.productId?.let { FoodDbManager.getFoodById(it)?.quantity?.toInt() } ?: 0
        // Reset together with the translations and alphas below, because a recycled holder may
        // carry a swap that never finished; otherwise taps could stay blocked or a control stay
        // shifted.
        isAnimating = false
        binding.quantityText.alpha = 1f
        setCountTexts(quantity)
        binding.addButton.translationX = 0f
        binding.addButton.alpha = 1f
        binding.quantityLayout.translationX = 0f
        binding.quantityLayout.alpha = 1f
        // An available product shows exactly one of Add and the stepper: quantity 0 shows Add,
        // quantity 3 shows the stepper.
        binding.addButton.visibility = if (available && quantity <= 0) View.VISIBLE else View.GONE
        binding.quantityLayout.visibility = if (available && quantity > 0) View.VISIBLE else View.GONE
    }

    /** Shows a count on the stepper, fading the number out and in. */
    fun showQuantity(count: Int) {
        FavouriteProductAction(this, 0).run()
        setCountTexts(count)
        binding.quantityText.animate().alpha(1f).setDuration(150L)
            .withEndAction(FavouriteProductAction(this, 1)).start()
    }

    /** Sends the current quantity to the cart once the clicks pause for 500 ms. */
    fun scheduleCartUpdate() {
        // Without a handler the update runs at once. With one, each call cancels the pending post
        // and starts a new 500 ms wait, so taps at 0, 200 and 400 ms send a single update at about
        // 900 ms with the final quantity.
        val handler = cartUpdateHandler
        if (handler == null) {
            cartUpdateTask.run()
            return
        }
        handler.removeCallbacks(cartUpdateTask)
        handler.postDelayed(cartUpdateTask, 500L)
    }

    /** Swaps the Add button and the stepper when the quantity crosses zero. */
    fun refreshControls() {
        val showStepper = quantity > 0
        val outgoing: View = if (showStepper) binding.addButton else binding.quantityLayout
        val incoming: View = if (showStepper) binding.quantityLayout else binding.addButton
        // Nothing to swap when the wanted control already shows alone; for example, going from 2
        // to 3 keeps the stepper and skips the animation.
        if (incoming.visibility == View.VISIBLE && outgoing.visibility != View.VISIBLE) return
        isAnimating = true
        // The incoming control starts half its width to the side it enters from, fully
        // transparent. With both controls 120 px wide, the stepper starts at +60 px while Add
        // slides to -60 px over 150 ms.
        incoming.translationX = if (showStepper) incoming.width / 2f else -incoming.width / 2f
        incoming.alpha = 0f
        incoming.visibility = View.VISIBLE
        outgoing.animate()
            .translationX(if (showStepper) -outgoing.width / 2f else outgoing.width / 2f)
            .alpha(0f)
            .setDuration(150L)
            .withEndAction(FavouriteAnimationRunnable(outgoing, incoming, this, if (showStepper) 0 else 1))
            .start()
    }

    private fun setCountTexts(count: Int) {
        // Negative counts show as 0, and the second count text hides at 0.
        val shown = count.coerceAtLeast(0)
        binding.quantityText.text = shown.toString()
        binding.countText.text = shown.toString()
        binding.countText.visibility = if (shown > 0) View.VISIBLE else View.GONE
    }

    /**
     * A null price formats as Rs. 0.00; the default locale sets the decimal separator, so some
     * locales show a comma.
     */
    private fun formatPrice(price: Double?): String =
        String.format(Locale.getDefault(), "Rs. %.2f", price ?: 0.0)

    companion object {
        /** Read by the click helpers so this class is loaded before they run. */
        @JvmField var classInit: Int = 0
    }
}
