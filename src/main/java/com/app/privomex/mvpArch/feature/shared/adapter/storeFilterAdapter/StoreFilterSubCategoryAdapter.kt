/*
 * Shows a category's sub-categories in a RecyclerView, one row per entry. Each holder gets the
 * same callback that takes a nullable Int. A null list shows no rows, and null entries go to the
 * holder's bind as they are.
 */
package com.app.foodmandu.mvpArch.feature.shared.adapter.storeFilterAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.databinding.StoreFilterSubCategoryBinding
import com.app.foodmandu.model.restaurant.storeCategory.SubcategoriesItem
import com.app.foodmandu.mvpArch.feature.shared.viewHolder.StoreFilterSubCategoryViewHolder

class StoreFilterSubCategoryAdapter(
    private val subCategories: List<SubcategoriesItem?>?,
    private val subCategoryListener: (Int?) -> Any?
) : RecyclerView.Adapter<StoreFilterSubCategoryViewHolder>() {
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the RecyclerView never asks onBindViewHolder for a
        // position in it.
        return if (subCategories != null) subCategories.size else 0
    }

    override fun onBindViewHolder(holder: StoreFilterSubCategoryViewHolder, position: Int) {
        val item = subCategories?.get(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFilterSubCategoryViewHolder {
        val binding = StoreFilterSubCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoreFilterSubCategoryViewHolder(binding, subCategoryListener)
    }
}
