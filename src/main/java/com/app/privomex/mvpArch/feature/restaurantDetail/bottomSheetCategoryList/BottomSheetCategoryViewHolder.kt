/*
 * Holds one category row's views: the name text, a nested sub-category RecyclerView and the
 * clickable layout. Each is looked up by id once, when the holder is created, and is nullable, so
 * callers use safe calls. The stored listener is what the adapter reads through
 * holder.clickListener.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.bottomSheetCategoryList

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener

class BottomSheetCategoryViewHolder(
    view: View,
    val categories: List<Category>?,
    val clickListener: OnCategoryBottomSheetClickListener?
) : RecyclerView.ViewHolder(view) {
    val categoryName: TextView? = view.findViewById(R.id.categoryName)
    val subCategoryList: RecyclerView? = view.findViewById(R.id.subCategoryList)
    val categoryLayout: ConstraintLayout? = view.findViewById(R.id.categoryLayout)
}
