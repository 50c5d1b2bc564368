/*
 * Binds a sub-category header of the store grid from a StoreProductsItem entry, using its name and
 * its sub-category description.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.AdapterStoreSubcategoriesBinding
import com.app.foodmandu.model.restaurant.storeProduct.StoreProductsItem

/**
 * The header row of one sub-category in a store's product grid: its name and description, and a
 * filter button when the screen gives one.
 */
class SubCategoryListRevampViewHolder(
    private val binding: AdapterStoreSubcategoriesBinding,
    private val onFilterClick: (() -> Unit)? = null
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Decided once in the constructor because the callback never changes for the holder; with
        // no callback the button is hidden.
        binding.filterButton.visibility = if (onFilterClick == null) View.GONE else View.VISIBLE
        binding.filterButton.setOnClickListener { onFilterClick?.invoke() }
    }

    fun bind(item: StoreProductsItem?) {
        binding.subCategoryNameText.text = item?.name ?: ""
        val description = item?.subCategoryDesc
        binding.subCategoryDescText.text = description ?: ""
        // An empty or null description hides the line instead of leaving a blank gap.
        binding.subCategoryDescText.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
