/*
 * Shows store categories in a RecyclerView, one row per item in the given list, each inflated from
 * the category binding and bound to the item at its position. Every view holder receives the same
 * selection listener, so taps from all rows go to one place.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.storeFilterAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.text.CategorySelectionListener
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.StoreFilterCategoryBinding
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFilterCategoryViewHolder

class StoreFilterCategoryAdapter(
    private val storeSubCategoryList: List<StoreCategoryResponseItem>,
    pricingListener: CategorySelectionListener
) : RecyclerView.Adapter<StoreFilterCategoryViewHolder>() {

    /**
     * The single listener instance that onCreateViewHolder passes to every holder it creates.
     */
    private val categoryListener: CategorySelectionListener = pricingListener

    override fun getItemCount(): Int {
        return storeSubCategoryList.size
    }

    override fun onBindViewHolder(holder: StoreFilterCategoryViewHolder, position: Int) {
        val item: StoreCategoryResponseItem? = storeSubCategoryList[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFilterCategoryViewHolder {
        val binding = StoreFilterCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoreFilterCategoryViewHolder(binding, categoryListener)
    }
}
