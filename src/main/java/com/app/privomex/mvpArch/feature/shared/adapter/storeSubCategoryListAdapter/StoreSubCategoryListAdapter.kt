/*
 * Shows one row per sub-category of store products, and each view holder keeps its own inner
 * product adapter. Every holder gets the same callbacks and lifecycle owner. Changes made outside
 * reach the rows in two ways: notifyProductChanged redraws one product inside a visible row's
 * inner adapter, while updateFavouriteProduct changes the data and redraws the whole sub-category
 * row.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.storeSubCategoryListAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.StoreDetailCategoryAdapterBinding
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem
import com.app.foodmandu.model.restaurant.storeProduct.SubCategoriesItem
import com.app.foodmandu.mvpArch.feature.orderHistory.ProductActionCallback
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.SubCategoryListViewHolder

class StoreSubCategoryListAdapter(
    subCategoryList: ArrayList<SubCategoriesItem?>?,
    productOnClick: (Int?, Int?) -> Unit,
    actionTrigger: ProductActionCallback,
    cartRecall: (Int?) -> Unit,
    lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<SubCategoryListViewHolder>() {

    private val subCategories: ArrayList<SubCategoriesItem?>? = subCategoryList
    private val productActionListener: ProductActionCallback = actionTrigger
    private val productClickListener: (Int?, Int?) -> Unit = productOnClick
    // Removes a product from the cart when its count drops to zero
    private val cartListener: (Int?) -> Unit = cartRecall
    private val lifecycleOwner: LifecycleOwner = lifecycleOwner


    /**
     * Finds the sub-category by id, then the product by id within it, and asks only that row's
     * inner adapter to redraw that product. Nothing happens when rv is null or no holder is
     * attached at that position, for example when the row is off screen. The row then shows the
     * current data the next time it is bound.
     */
    fun notifyProductChanged(rv: RecyclerView?, subCategoryId: Int?, productId: Int?) {

        var subItem: SubCategoriesItem? = null

        this.subCategories?.let { list ->
            for (item in list) {
                if (item?.subCategoryId == subCategoryId) {
                    subItem = item
                    break
                }
            }
        }

        var productInItem: StoreProductsItem? = null
        subItem?.products?.let { list ->

            for (item in list) {
                if (item.productId == productId) {
                    productInItem = item
                    break
                }
            }

        }

        // Example: if the matching sub-category is at index 3 and the product is at index 5 of its
        // products, the holder at adapter position 3 gets notifyItemChanged(5). The fallback of 0
        // is used only when a list is null.
        val index = subCategories?.indexOf(subItem) ?: 0
        val index2 = subItem?.products?.indexOf(productInItem) ?: 0

        val vh = rv?.findViewHolderForAdapterPosition(index)
        val holder = vh as? SubCategoryListViewHolder

        holder?.storeProductListAdapter?.notifyItemChanged(index2)
    }

    /**
     * Sets the flag on the first product with this id and redraws the sub-category row that holds
     * it. The loop then stops, so if the same id appears under two sub-categories, only the first
     * is changed.
     */
    fun updateFavouriteProduct(isFav: Boolean?, productId: Int?) {

        for (index in 0 until (subCategories?.size ?: 0)) {
            val sub = subCategories?.get(index)

            val p =
                sub?.products?.firstOrNull { it.productId == productId }

            if (p != null) {
                p.isFavouriteProduct = isFav
                notifyItemChanged(index)
                break
            }
        }
    }


    override fun getItemCount(): Int {
        return subCategories?.size ?: 0
    }

    override fun onBindViewHolder(holder: SubCategoryListViewHolder, position: Int) {
        val sc = subCategories?.get(position)

        holder.bind(sc)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubCategoryListViewHolder {
        val binding: StoreDetailCategoryAdapterBinding =
            StoreDetailCategoryAdapterBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )

        // The holder opens products, sets favourites and removes emptied products through these.
        return SubCategoryListViewHolder(
            binding,
            productClickListener,
            productActionListener,
            cartListener,
            lifecycleOwner
        )
    }
}
