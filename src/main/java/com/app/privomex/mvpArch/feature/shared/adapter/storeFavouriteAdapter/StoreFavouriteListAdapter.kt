/*
 * Shows a flattened list of header, banner and product rows, and picks a holder for each row from
 * getItemViewType. The adapter keeps the caller's mutable list and edits it in place.
 * refreshProduct redraws one product, and removeProduct deletes it along with any header left
 * empty, notifying each change so the RecyclerView stays in step. The secondary constructor
 * rearranges the store tab's callbacks into the primary one's order, so both screens use the same
 * holders.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.storeFavouriteAdapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.AdapterStoreSubcategoriesBinding
import com.app.foodmandu.databinding.OneMartBannerBinding
import com.app.foodmandu.databinding.StoreProductAdapterGridBinding
import com.app.foodmandu.model.restaurant.StorePromoLink
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.BannersListRevampViewHolder
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFavouriteProductListViewHolder
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.SubCategoryListRevampViewHolder

/**
 * A store's favourite products, flattened like the product grid: a row without a product id is a
 * section header (a "banner" section shows its banners), every other row is a product.
 *
 * The parameters keep the names the favourites fragment gives them; what each one does:
 * onFavouriteClick opens a product (its id), onCartClick changes a product's cart quantity (id,
 * quantity as text, product), onAddToCart sets a product's favourite state (id, new state),
 * onNavigateToOrders runs for a cart or heart tap while logged out, onChangeTab is the handler
 * that delays cart updates, and onShowError opens a banner's link.
 */
class StoreFavouriteListAdapter(
    private val favourites: MutableList<StoreProductsItem>?,
    private val onFavouriteClick: (Int?) -> Any?,
    private val onCartClick: (Int?, String?, StoreProductsItem?) -> Any?,
    private val onAddToCart: (Int?, Boolean?) -> Any?,
    private val onNavigateToOrders: () -> Any?,
    private val onChangeTab: Handler?,
    private val onShowError: (StorePromoLink?) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The store tab's order: product tap, favourite (id as text), cart count (id and quantity),
     * add or update with the product, the cart handler, and a row to redraw. A logged-out tap goes
     * through the cart-count callback with no product, which asks for the login and changes
     * nothing.
     */
    constructor(
        favourites: MutableList<StoreProductsItem>?,
        onProductClick: (Int?) -> Unit,
        onFavourite: (String, Boolean?) -> Unit,
        onQuantity: (Int?, String) -> Unit,
        onAddOrUpdate: (Int?, String?, StoreProductsItem?) -> Unit,
        cartHandler: Handler?,
        onRefreshProduct: (Int?) -> Unit
    ) : this(
        favourites,
        onProductClick,
        { productId, quantity, product ->
            // One or more updates the cart with the product; less removes it.
            if ((quantity?.toIntOrNull() ?: 0) >= 1) onAddOrUpdate(productId, quantity, product)
            else onQuantity(productId, quantity ?: "0")
            // Runs after either branch. Quantity "3" goes to onAddOrUpdate. "0", null, or text
            // that is not a number (parsed as 0) goes to onQuantity, with null sent as "0".
            onRefreshProduct(productId)
        },
        { productId, isFavourite -> productId?.let { onFavourite(it.toString(), isFavourite) } },
        { onQuantity(null, "0") },
        cartHandler,
        {}
    )

    /**
     * The product id decides first: a row with an id is a product even if its type is "banner".
     * Only rows without an id are split into banner or header.
     */
    override fun getItemViewType(position: Int): Int {
        val item = favourites?.getOrNull(position)
        return when {
            item?.productId != null -> TYPE_PRODUCT
            item?.type == "banner" -> TYPE_BANNER
            else -> TYPE_HEADER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_PRODUCT -> StoreFavouriteProductListViewHolder(
                StoreProductAdapterGridBinding.inflate(inflater, parent, false),
                onFavouriteClick,
                onCartClick,
                onAddToCart,
                onNavigateToOrders,
                onChangeTab
            )
            TYPE_BANNER -> BannersListRevampViewHolder(
                OneMartBannerBinding.inflate(inflater, parent, false)
            ) { link -> onShowError.invoke(link) }
            else -> SubCategoryListRevampViewHolder(AdapterStoreSubcategoriesBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Each holder type binds the same StoreProductsItem row; a position past the end binds null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = favourites?.getOrNull(position)
        when (holder) {
            is StoreFavouriteProductListViewHolder -> holder.bind(item)
            is BannersListRevampViewHolder -> holder.bind(item)
            is SubCategoryListRevampViewHolder -> holder.bind(item)
        }
    }

    override fun getItemCount(): Int = favourites?.size ?: 0

    /** Redraws the row of one product, if the list has it. */
    fun refreshProduct(productId: Int?) {
        // A null id matches nothing, because header rows also have null ids. Only the first match
        // is redrawn.
        val index = favourites?.indexOfFirst { it.productId != null && it.productId == productId } ?: -1
        if (index != -1) notifyItemChanged(index)
    }

    /**
     * Takes an unfavourited product off the list at once; onEmpty runs when no product is left
     * (headers whose products are all gone are taken off as well).
     */
    fun removeProduct(productId: Int?, onEmpty: () -> Unit) {
        // Does nothing if the list is null or has no row with this id.
        val list = favourites ?: return
        val index = list.indexOfFirst { it.productId != null && it.productId == productId }
        if (index == -1) return
        list.removeAt(index)
        // Notified before the header sweep, so each removal reaches the RecyclerView with the
        // index it had at that moment.
        notifyItemRemoved(index)
        // A header directly followed by another header (or by the end) has no products left.
        var i = list.size - 1
        // Walks from the end, so removing row i only shifts rows already checked, and the next of
        // row i-1 is read after that removal. For [H1, P1, H2, P2] minus P2, H2 is now last and
        // goes, while H1, still followed by P1, stays. Banner rows are never removed, and a header
        // followed by a banner counts as empty.
        while (i >= 0) {
            val row = list[i]
            val next = list.getOrNull(i + 1)
            if (row.productId == null && row.type != "banner" && (next == null || next.productId == null)) {
                list.removeAt(i)
                notifyItemRemoved(i)
            }
            i--
        }
        // Counts product rows only, so a list left with banners alone still counts as empty.
        if (list.none { it.productId != null }) onEmpty()
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; any other value
     * gets the header holder.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PRODUCT = 1
        private const val TYPE_BANNER = 2
    }
}
