/*
 * Maps mixed product rows onto ProductListViewHolder cells. toItem turns each row into a
 * StoreProductsItem at bind time. Each holder's callbacks are wrapped so they report the row's
 * current position, and favourite changes are written back into the source row before the screen
 * hears of them. All holders share one main-thread Handler, and each holder uses it to delay its
 * own cart updates.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.productListAdapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.StoreProductAdapterGridBinding
import com.app.foodmandu.model.restaurant.FoodItemsDto
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.ProductListViewHolder

/**
 * A plain grid of store products, each drawn by ProductListViewHolder. The items are the store
 * search's FoodItemsDto results or a sub-category's StoreProductsItem rows; both are shown the same
 * way.
 */
class StoreProductListAdapter(
    private val products: List<Any?>?,
    // The screen the grid is on, passed to each cell.
    private val screenName: String,
    // A product tapped: its id
    private val onProductClick: (Int?) -> Any?,
    // A product's cart count changed: id, new quantity as text, row position
    private val onQuantityChange: (Int?, String, Int?) -> Any?,
    // A product's heart tapped: id, its favourite state before the tap (the screens' toggles take that)
    private val onFavouriteClick: (Int?, Boolean?) -> Any?,
    // A cart or heart tap while logged out
    private val onLoginRequired: () -> Any?,
    // Runs after each cart change is handed on
    private val onCartUpdated: () -> Any?
) : RecyclerView.Adapter<ProductListViewHolder>() {

    /** Delays cart changes until the +/- clicks pause, one shared queue for the whole grid. */
    private val cartUpdateHandler = Handler(Looper.getMainLooper())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductListViewHolder {
        val binding = StoreProductAdapterGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The callbacks below refer to holder before it is assigned. They only run on taps, after
        // the assignment, so the lateinit is always set by then.
        lateinit var holder: ProductListViewHolder
        holder = ProductListViewHolder(
            binding,
            screenName,
            onProductClick,
            { productId, quantity, _ ->
                onQuantityChange(productId, quantity, holder.bindingAdapterPosition)
                onCartUpdated()
            },
            { productId, isFavourite ->
                // The source row keeps the new state, so a redraw shows it.
                when (val source = products?.getOrNull(holder.bindingAdapterPosition)) {
                    is FoodItemsDto -> source.isFavouriteProduct = isFavourite
                    is StoreProductsItem -> source.isFavouriteProduct = isFavourite
                }
                // The holder gives the new state and the screen wants the old one: a heart turned
                // on arrives as true and is passed on as false.
                onFavouriteClick(productId, isFavourite != true)
            },
            onLoginRequired,
            cartUpdateHandler
        )
        return holder
    }

    override fun onBindViewHolder(holder: ProductListViewHolder, position: Int) {
        holder.bind(toItem(products?.getOrNull(position)))
    }

    override fun getItemCount(): Int = products?.size ?: 0

    /**
     * A FoodItemsDto is copied into a new StoreProductsItem on every bind, preferring its grid
     * image. The cell only holds that copy, so changes must go to the source row to survive a
     * redraw. Any other type binds null.
     */
    private fun toItem(source: Any?): StoreProductsItem? = when (source) {
        is StoreProductsItem -> source
        is FoodItemsDto -> StoreProductsItem(
            productId = source.productId,
            name = source.name,
            price = source.price,
            oldPrice = source.oldPrice,
            productDesc = source.productDesc,
            productImage = source.productGridImage ?: source.productImage,
            unitInfo = source.unitInfo,
            isFavouriteProduct = source.isFavouriteProduct,
            available = source.available,
            showItemImage = source.showItemImage,
            productDeliveryTargetId = source.productDeliveryTargetId,
            quantity = source.quantity
        )
        else -> null
    }
}
