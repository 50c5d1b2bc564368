/*
 * Keeps one cell's state in its fields (product, quantity, isFavourite, isAnimating). The click
 * helpers created in init receive this holder and read and change that state. bind must run first:
 * until then product is null and taps carry a null id. Cart changes go through updateCart, which
 * posts the holder's single cartUpdateTask on the shared handler. refreshButtons and
 * updateCountViews redraw the cell, and isAnimating blocks cart taps while a swap runs.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.graphics.Paint
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.product.click.ProductListAction
import app.product.click.ProductListAnimationRunnable
import app.product.click.ProductListClickListener
import com.app.foodmandu.R
import com.app.foodmandu.databinding.StoreProductAdapterGridBinding
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.mvpArch.database.FoodDbManager
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * One product cell of a store grid: image, name, unit, price (with the old price struck through),
 * favourite heart, and an Add button that turns into a -/+ stepper once the product is in the
 * cart. The shown quantity comes from the local cart row of the product.
 *
 * The +/- clicks change the count at once; the cart itself is updated 500 ms after the last
 * click (through cartUpdateHandler), so a burst of clicks becomes one request.
 */
class ProductListViewHolder(
    @JvmField val binding: StoreProductAdapterGridBinding,
    // The screen the grid belongs to; kept for the click logs.
    @JvmField val screenName: String,
    @JvmField val onProductClick: (Int?) -> Any?,
    // product id, new quantity as text, product
    @JvmField val onCartUpdate: (Int?, String, StoreProductsItem?) -> Any?,
    // product id, new favourite state
    @JvmField val onFavouriteClick: (Int?, Boolean) -> Any?,
    @JvmField val onLoginRequired: () -> Any?,
    private val cartUpdateHandler: Handler?,
    // A product sold only to adults, tapped by a user who has not confirmed the age: without a
    // callback of its own, the product's sheet opens, and that sheet asks for the age first.
    ageCheck: (() -> Any?)? = null,
) : RecyclerView.ViewHolder(binding.root) {

    @JvmField val onAgeVerificationRequired: () -> Any? = ageCheck ?: { onProductClick.invoke(product?.productId) }

    @JvmField var product: StoreProductsItem? = null
    /**
     * Reset from the local cart row on every bind; the item's own quantity field is not read.
     */
    @JvmField var quantity: Int = 0
    @JvmField var isFavourite: Boolean = false
    /** True while the Add button and the stepper swap places; clicks wait until it ends. */
    @JvmField var isAnimating: Boolean = false

    /** The count the user has picked so far; the same value as quantity. */
    var currentCartCount: Int
        get() = quantity
        set(value) {
            quantity = value
        }

    /**
     * One instance per holder, so removeCallbacks in updateCart finds and cancels the pending
     * post; a fresh instance each time would let every click reach the cart. Cells sharing one
     * handler don't cancel each other, because each removes only its own task.
     */
    private val cartUpdateTask = ProductListAction(this, 0)

    init {
        // Cart taps are ignored while isAnimating; the heart and product taps are not.
        binding.plusButton.setOnClickListener { if (!isAnimating) ProductListClickListener(this, 0).onClick(it) }
        binding.minusButton.setOnClickListener { if (!isAnimating) ProductListClickListener(this, 1).onClick(it) }
        // Add is the first plus: the count goes from 0 to 1.
        binding.addButton.setOnClickListener { if (!isAnimating) ProductListClickListener(this, 0).onClick(it) }
        binding.favouriteIcon.setOnClickListener { ProductListClickListener(this, 2).onClick(it) }
        binding.productLayout.setOnClickListener { onProductClick.invoke(product?.productId) }
    }

    fun bind(item: StoreProductsItem?) {
        product = item
        binding.productNameText.text = item?.name ?: ""
        binding.unitInfoText.text = item?.unitInfo ?: ""
        binding.unitInfoText.visibility = if (item?.unitInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.priceText.text = formatPrice(item?.price)
        val oldPrice = item?.oldPrice ?: 0.0
        // The old price shows only when it is higher than the price: 100 against 90 shows a
        // struck-through "Rs. 100.00". A null old price counts as 0, which hides it.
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

        isFavourite = item?.isFavouriteProduct == true
        updateFavouriteIcon(isFavourite)

        // A product that is not available can't be added; the sold-out label replaces the button.
        val available = item?.available != false
        // A null available counts as available; only false shows the sold-out label.
        binding.soldOutText.visibility = if (available) View.GONE else View.VISIBLE

        // The cart quantity is read from the local cart row, which the store screens keep in step
        // with the server cart.
        quantity = item?.productId?.let { FoodDbManager.getFoodById(it)?.quantity?.toInt() } ?: 0
        // A reused cell may be in the middle of a swap, with views moved or faded. The flag,
        // offsets and opacity are all reset before the buttons are chosen.
        isAnimating = false
        binding.quantityText.alpha = 1f
        showCountViews()
        binding.addButton.translationX = 0f
        binding.addButton.alpha = 1f
        binding.quantityLayout.translationX = 0f
        binding.quantityLayout.alpha = 1f
        // An available product shows exactly one of Add and the stepper; a sold-out one shows
        // neither.
        binding.addButton.visibility = if (available && quantity <= 0) View.VISIBLE else View.GONE
        binding.quantityLayout.visibility = if (available && quantity > 0) View.VISIBLE else View.GONE
    }

    /** Shows the current count, fading the stepper's number out and in. */
    fun updateCountViews() {
        ProductListAction(this, 1).run()
        showCountViews()
        binding.quantityText.animate().alpha(1f).setDuration(150L)
            .withEndAction(ProductListAction(this, 2)).start()
    }

    /** Sends the count to the cart once the clicks pause for 500 ms. */
    fun updateCart(count: Int) {
        quantity = count
        val handler = cartUpdateHandler
        // Without a handler the update is sent at once, with no delay.
        if (handler == null) {
            cartUpdateTask.run()
            return
        }
        // Clicks at 0, 200 and 400 ms each cancel the pending post and post again, so the cart is
        // updated once, at 900 ms, with the last count.
        handler.removeCallbacks(cartUpdateTask)
        handler.postDelayed(cartUpdateTask, 500L)
    }

    /**
     * Swaps the Add button and the stepper when the count crosses zero: the visible one slides
     * out and the other slides in (ProductListAnimationRunnable ends the swap).
     */
    fun refreshButtons() {
        val showStepper = quantity > 0
        val outgoing: View = if (showStepper) binding.addButton else binding.quantityLayout
        val incoming: View = if (showStepper) binding.quantityLayout else binding.addButton
        // Nothing is swapped when the right control is already the only one showing, as when the
        // count goes from 2 to 3.
        if (incoming.visibility == View.VISIBLE && outgoing.visibility != View.VISIBLE) return
        isAnimating = true
        // Going to the stepper, the incoming view starts invisible, half its width to the right,
        // while the Add button moves half its width left and fades over 150 ms. Going back to Add,
        // both directions flip.
        incoming.translationX = if (showStepper) incoming.width / 2f else -incoming.width / 2f
        incoming.alpha = 0f
        incoming.visibility = View.VISIBLE
        outgoing.animate()
            .translationX(if (showStepper) -outgoing.width / 2f else outgoing.width / 2f)
            .alpha(0f)
            .setDuration(150L)
            .withEndAction(ProductListAnimationRunnable(outgoing, incoming, this, if (showStepper) 0 else 1))
            .start()
    }

    fun updateFavouriteIcon(favourite: Boolean) {
        binding.favouriteIcon.setImageResource(
            if (favourite) R.drawable.ic_favourite_fill_icon else R.drawable.ic_favourite_icon
        )
    }

    private fun showCountViews() {
        // A negative count shows as 0, and countText hides at 0.
        val count = quantity.coerceAtLeast(0)
        binding.quantityText.text = count.toString()
        binding.countText.text = count.toString()
        binding.countText.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * A null price shows as "Rs. 0.00"; the digits follow the default locale.
     */
    private fun formatPrice(price: Double?): String =
        String.format(Locale.getDefault(), "Rs. %.2f", price ?: 0.0)

    companion object {
        /** Read by the click helpers so this class is loaded before they run. */
        @JvmField var classInit: Int = 0
    }
}
