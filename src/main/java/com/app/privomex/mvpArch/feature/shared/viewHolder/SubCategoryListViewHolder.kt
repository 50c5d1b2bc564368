/*
 * Binds one sub-category section: the header texts over a two-column product grid. Each bind
 * copies the sub-category's products into the holder's own list and builds a new
 * StoreProductListAdapter. Its callbacks are wired to this holder's lambdas, with the sub-category
 * id added.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.LambdaDispatcher
import com.app.foodmandu.databinding.StoreDetailCategoryAdapterBinding
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.model.restaurant.storeProduct.SubCategoriesItem
import com.app.foodmandu.mvpArch.feature.orderHistory.ProductActionCallback
import com.app.foodmandu.mvpArch.feature.shared.adapter.productListAdapter.StoreProductListAdapter

/**
 * One sub-category of the tabbed store menu: its name and description over a two-column grid of
 * its products. A product tap opens the product (with this sub-category's id); the heart sets the
 * favourite; lowering a count to zero takes the product out of the cart, and any other count
 * change opens the product's sheet, where the quantity is set. A tap while logged out goes to the
 * product opening, which asks for the login.
 */
class SubCategoryListViewHolder(
    private val binding: StoreDetailCategoryAdapterBinding,
    // product id, sub-category id
    @JvmField val onSubCategoryClick: (Int?, Int?) -> Unit,
    private val onFavouriteChange: ProductActionCallback,
    private val onCartRemove: (Int?) -> Unit,
    // The screen's lifecycle owner, as the adapter passes it; the grid itself needs none.
    lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Reused across binds, cleared and refilled, so a recycled holder never keeps the previous
     * section's products.
     */
    private val products = ArrayList<StoreProductsItem>()
    @JvmField var storeProductListAdapter: StoreProductListAdapter? = null
    private var subCategory: SubCategoriesItem? = null

    init {
        // Two columns; set once because the grid view outlives each bind.
        binding.productRecyclerView.layoutManager = GridLayoutManager(binding.root.context, 2)
    }

    fun bind(item: SubCategoriesItem?) {
        subCategory = item
        binding.subCategoryNameText.text = item?.name ?: ""
        val description = item?.subCategoryDesc
        binding.subCategoryDescText.text = description ?: ""
        binding.subCategoryDescText.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Cleared first, so a null item or a null product list leaves an empty grid.
        products.clear()
        item?.products?.let { products.addAll(it) }
        // The quantity arrives as text. "0", or anything that is not a number, counts as 0 and
        // removes the product from the cart, while "3" opens the product with this sub-category
        // id. A null favourite flag counts as false.
        storeProductListAdapter = StoreProductListAdapter(
            products,
            "StoreMenuFragment",
            // LambdaDispatcher 8 passes the tapped product id with this sub-category's id.
            LambdaDispatcher(this, item, 8),
            { productId, quantity, _ ->
                if ((quantity.toIntOrNull() ?: 0) < 1) onCartRemove(productId)
                else onSubCategoryClick(productId, item?.subCategoryId)
            },
            { productId, wasFavourite -> onFavouriteChange(wasFavourite == true, productId) },
            { onSubCategoryClick(null, item?.subCategoryId) },
            {}
        )
        binding.productRecyclerView.adapter = storeProductListAdapter
    }

    companion object {
        /** Read by DefaultUnitAction so this class is loaded before it runs. */
        @JvmField var classInit: Int = 0
    }
}
