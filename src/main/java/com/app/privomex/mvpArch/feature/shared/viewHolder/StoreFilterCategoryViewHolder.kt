/*
 * Binds one category of the filter sheet and reports each pick as a category id with a
 * sub-category id. The header and the All row are clicked through StoreCategoryClickListener. Each
 * bind builds a fresh StoreFilterSubCategoryAdapter whose picks come back through
 * ActionDispatcher. Every bind collapses the row, so an opened state never carries over to a
 * recycled holder.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder

import android.view.View
import androidx.compose.ui.text.CategorySelectionListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.product.click.StoreCategoryClickListener
import com.synevik.library.ui.screens.chats_list.ActionDispatcher
import com.app.foodmandu.R
import com.app.foodmandu.databinding.StoreFilterCategoryBinding
import com.app.foodmandu.model.restaurant.storeCategory.StoreCategoryResponseItem
import com.app.foodmandu.mvpArch.feature.shared.adapter.storeFilterAdapter.StoreFilterSubCategoryAdapter

/**
 * One store category in the category sheet: its name, an arrow that opens its sub-categories, and
 * an "All" row. Choosing "All" reports the category with sub-category -1; choosing a sub-category
 * reports both ids.
 */
class StoreFilterCategoryViewHolder(
    @JvmField val binding: StoreFilterCategoryBinding,
    @JvmField val onCategorySelected: CategorySelectionListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The bound category; the click handlers read it when tapped.
     */
    @JvmField var category: StoreCategoryResponseItem? = null

    /** The sub-category last chosen in this row, null before any. */
    @JvmField var subCategory: Int? = null

    /** Category id and sub-category id; no sub-category means the whole category (-1). */
    @JvmField val onItemSelectedListener: (Int?, Int?) -> Unit = { categoryId, subCategoryId ->
        onCategorySelected.invoke(categoryId, subCategoryId ?: -1)
    }

    init {
        // Set once here because the list view survives recycling; bind only swaps the adapter.
        binding.subcategoryList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.headerLayout.setOnClickListener(StoreCategoryClickListener(this, 0))
        binding.selectAllText.setOnClickListener(StoreCategoryClickListener(this, 1))
    }

    fun bind(item: StoreCategoryResponseItem?) {
        category = item
        binding.categoryNameText.text = item?.category ?: ""
        val subcategories = item?.subcategories
        // INVISIBLE rather than GONE, so the arrow's space stays in the layout even when there are
        // no sub-categories to open.
        binding.arrowIcon.visibility = if (subcategories.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        // Each row starts collapsed.
        binding.subcategoryList.visibility = View.GONE
        binding.headerLayout.setBackgroundResource(R.drawable.bg_category_header_collapsed)
        binding.arrowIcon.setImageResource(R.drawable.ic_arrow_down)
        // Cleared so a recycled holder does not keep the choice made under another category.
        subCategory = null
        // ActionDispatcher 26 keeps the chosen sub-category and reports it with this category.
        binding.subcategoryList.adapter = StoreFilterSubCategoryAdapter(subcategories, ActionDispatcher(this, 26))
    }
}
