/*
 * Fills the category bottom sheet with one row per Category. Each bound row shows the category
 * name, reports clicks on its layout through the listener, and attaches its own
 * BottomSheetSubCategoryAdapter over the category's foodMenus. The adapter and its holders share
 * the same categories list and listener.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.bottomSheetCategoryList

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener
import com.app.foodmandu.util.extensions.onClick
import org.reactivestreams.ResponseHelpers

class BottomSheetCategoryAdapter(
    val categories: List<Category>?,
    val clickListener: OnCategoryBottomSheetClickListener?
) :
    RecyclerView.Adapter<BottomSheetCategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetCategoryViewHolder {
        return BottomSheetCategoryViewHolder(
            ResponseHelpers.inflateRow(parent, R.layout.category_bottom_sheet_item, parent, false, "inflate(...)"),
            categories,
            clickListener
        )
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never called.
        return categories?.size ?: 0
    }

    override fun onBindViewHolder(holder: BottomSheetCategoryViewHolder, position: Int) {
        val item = categories?.get(position)
        item?.let { category ->
            holder.categoryName?.text = category.name

            holder.categoryLayout.onClick {
                // The click is reported only when the name TextView was found, because that view
                // is passed to onCategoryItemClick.
                holder.categoryName?.let { textView ->
                    holder.clickListener?.onCategoryItemClick(
                        textView,
                        category
                    )
                }
            }

            // The nested list gets the category id as an Int, with 0 when id is null. Each bind
            // attaches a fresh adapter, so a recycled holder never keeps the previous category's
            // menus.
            val adapter =
                BottomSheetSubCategoryAdapter(category.foodMenus, category.id?.toInt() ?: 0, holder.clickListener)
            holder.subCategoryList?.adapter = adapter
        }
    }

}
