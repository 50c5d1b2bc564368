/*
 * Shows one sub-category name in the filter sheet and, on a tap, passes its id to
 * onSubCategoryClick through the row's click dispatcher.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import androidx.recyclerview.widget.RecyclerView
import app.api.task.ClickDispatcher
import com.app.foodmandu.databinding.StoreFilterSubCategoryBinding
import com.app.foodmandu.model.restaurant.storeCategory.SubcategoriesItem

/**
 * One sub-category under an opened category of the category sheet; a tap reports its id.
 */
class StoreFilterSubCategoryViewHolder(
    private val binding: StoreFilterSubCategoryBinding,
    @JvmField val onSubCategoryClick: (Int?) -> Any?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set in bind; the click reads it, so a recycled row reports the sub-category it now shows.
     */
    @JvmField var subcategory: SubcategoriesItem? = null

    init {
        // ClickDispatcher 28 passes this row's sub-category id to onSubCategoryClick.
        binding.root.setOnClickListener(ClickDispatcher(this, 28))
    }

    fun bind(item: SubcategoriesItem?) {
        subcategory = item
        binding.subCategoryNameText.text = item?.subCategoryName ?: ""
    }
}
