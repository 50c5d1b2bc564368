/*
 * Routes clicks in a category row. An item click sends the categoryId at that position to the
 * holder's see-more handler; onSeeMoreClicked has no body.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import com.app.foodmandu.feature.custom.OnHomeElementClickListener
import com.app.foodmandu.model.listener.CategoryItem
import java.util.ArrayList

class LayoutCategoryVHClickListener(
    private val holder: LayoutCategoryVH,
    private val categories: ArrayList<CategoryItem>,
): OnHomeElementClickListener {


    override fun onSeeMoreClicked() {
    }

    override fun onItemClicked(position: Int, secondaryPosition: Int) {
        // An out-of-range position throws IndexOutOfBoundsException, and an unset seeMoreHandler
        // throws UninitializedPropertyAccessException.
        holder.seeMoreHandler.invoke(categories[position].categoryId)
    }
}
