package com.app.foodmandu.mvpArch.feature.shared.adapter.storeSubCategoryListAdapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.AdapterStoreSubcategoriesBinding
import com.app.foodmandu.databinding.OneMartBannerBinding
import com.app.foodmandu.databinding.StoreProductAdapterGridBinding
import com.app.foodmandu.model.restaurant.storeProduct.CampaignItem
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.BannersListRevampViewHolder
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.ProductListViewHolder
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.SubCategoryListRevampViewHolder

/**
 * Mixed list: each item's type string picks a layout, so subcategory headers, products and banners
 * share one flat list and keep its order.
 */
class StoreSubCategoryListRevampAdapter(
    private val items: List<StoreProductsItem>?,
    // A product tapped: its id (the screen opens the product's sheet)
    private val onFavouriteClick: (Int?) -> Unit,
    // A product's cart count changed with +/-: id, new quantity as text, the product
    private val onAddToCart: (Int?, String?, StoreProductsItem?) -> Unit,
    // A product's heart tapped: id as text, the new favourite state
    private val onQuantityChange: (String?, Boolean?) -> Unit,
    // A cart or favourite tap while logged out
    private val onCartUpdated: () -> Unit,
    // Accepted but not used by this adapter
    favUnFavHandler: Handler,
    cartUpdateHandler: Handler,
    private val onBannerClick: (CampaignItem?) -> Unit,
    // The filter button of a sub-category header
    private val onBannerCallback: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The store tab's order of callbacks: product tap, favourite, cart count (id and quantity),
     * add or update with the product, the two handlers, a row to redraw, and a banner link. A
     * logged-out tap goes through the cart-count callback with no product, which asks for the
     * login and changes nothing; the headers' filter button does nothing in this form (the tab has
     * its own filter button).
     */
    constructor(
        items: List<StoreProductsItem>?,
        onProductClick: (Int?) -> Unit,
        onFavourite: (String, Boolean?) -> Unit,
        onQuantity: (Int?, String) -> Unit,
        onAddOrUpdate: (Int?, String?, StoreProductsItem?) -> Unit,
        favUnFavHandler: Handler,
        cartUpdateHandler: Handler,
        onRefreshProduct: (Int?) -> Unit,
        onLinkClick: (CampaignItem?) -> Unit
    ) : this(
        items,
        onProductClick,
        { productId, quantity, product ->
            // One or more updates the cart with the product; less removes it.
            if ((quantity?.toIntOrNull() ?: 0) >= 1) onAddOrUpdate(productId, quantity, product)
            else onQuantity(productId, quantity ?: "0")
            onRefreshProduct(productId)
        },
        { productId, isFavourite -> productId?.let { onFavourite(it, isFavourite) } },
        { onQuantity(null, "0") },
        favUnFavHandler,
        cartUpdateHandler,
        onLinkClick,
        {}
    )

    private val cartUpdateHandler = cartUpdateHandler

    fun refreshProduct(productId: Int?) {
        // Returns -1 when the list is null or the id is absent, and then no row is redrawn.
        val index = items?.indexOfFirst { it.productId == productId } ?: -1
        if (index != -1) notifyItemChanged(index)
    }

    fun updateFavouriteProduct(isFav: Boolean?, productId: Int?) {
        val item = items?.firstOrNull { it.productId == productId }
        item?.isFavouriteProduct = isFav
        // Looking up the index after the item avoids a stale position; a missing item gives -1 and
        // skips the redraw.
        val i = items?.indexOf(item) ?: -1

        if (i != -1) notifyItemChanged(i)

    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // View type codes: 0 is a subcategory header, 2 a banner, and 1 any other type, including
        // null, which is drawn as a product.
        return  when (items?.get(position)?.type) {
            "subCategory" -> 0
            "banner" -> {
                2
            }
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recomputes the type from the item, so the cast matches the holder built in
        // onCreateViewHolder as long as the list is not changed between create and bind.
        when (getItemViewType(position)) {
            0 -> {
                (holder as SubCategoryListRevampViewHolder).bind(items?.get(position))
            }
            1 -> { (holder as ProductListViewHolder).bind(items?.get(position)) }
            2 -> { (holder as BannersListRevampViewHolder).bind(items?.get(position)) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = AdapterStoreSubcategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SubCategoryListRevampViewHolder(binding, onBannerCallback)
            }
            1 -> {
                val binding = StoreProductAdapterGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProductListViewHolder(binding, "StoreMenuFragment",  onFavouriteClick , onAddToCart, { productId, isFavourite -> onQuantityChange(productId?.toString(), isFavourite) }, onCartUpdated, cartUpdateHandler)
            }

            2 -> {
                val binding = OneMartBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BannersListRevampViewHolder(binding, onBannerClick)
            }

            else -> {
                val binding = AdapterStoreSubcategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SubCategoryListRevampViewHolder(binding)
            }
        }
    }

    companion object
}
