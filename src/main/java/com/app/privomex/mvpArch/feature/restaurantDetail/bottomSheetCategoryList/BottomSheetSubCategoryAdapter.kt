/*
 * Lists the food menus of one category inside a category row. Each row shows the food's name, and
 * a click reports the row position, the category id and the FoodMenu to the shared listener.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.bottomSheetCategoryList

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener
import com.app.foodmandu.util.extensions.onClick
import org.reactivestreams.ResponseHelpers

class BottomSheetSubCategoryAdapter(
    val foodMenus: ArrayList<FoodMenu>?,
    val categoryId: Int?,
    val clickListener: OnCategoryBottomSheetClickListener?
) :
    RecyclerView.Adapter<BottomSheetSubCategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetSubCategoryViewHolder {
        return BottomSheetSubCategoryViewHolder(
            ResponseHelpers.inflateRow(parent, R.layout.sub_category_bottom_sheet_item, parent, false, "inflate(...)"),
            clickListener
        )
    }

    override fun getItemCount(): Int {
        // A null menu list gives zero rows.
        return foodMenus?.size ?: 0
    }

    override fun onBindViewHolder(holder: BottomSheetSubCategoryViewHolder, position: Int) {
        val item = foodMenus?.get(position)
        // If the item or its food is null, the name text is set to null.
        holder.foodNameText?.text = item?.food?.name
        holder.itemView.onClick {
            // bindingAdapterPosition is read at click time, not at bind time. It reflects later
            // moves and is RecyclerView.NO_POSITION (-1) once the holder is unbound. A null
            // categoryId is sent as 0.
            holder.clickListener?.onSubCategoryItemClick(
                holder.bindingAdapterPosition,
                categoryId ?: 0,
                item
            )
        }

    }

}
