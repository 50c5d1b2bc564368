/*
 * Routes clicks inside a LayoutAVH to the holder's handlers. A see-more click passes the whole
 * category. An item click turns the item at the given position into link info and forwards it to
 * the holder's category handler.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import com.app.foodmandu.feature.custom.OnHomeElementClickListener
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.ReferenceItem

class LayoutAVHClickListener(
    private val items: List<Any>,
    private val holder: LayoutAVH,
    private val category: HomeCategoryItems
): OnHomeElementClickListener {


    override fun onSeeMoreClicked() {
        holder.seeMoreHandler.invoke(category)
    }

    /**
     * items[position] must be a ReferenceItem; another type throws ClassCastException, and an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    override fun onItemClicked(position: Int, secondaryPosition: Int) {
        val referenceItem = items[position] as ReferenceItem
        val link = ReferenceItem.getLinkInfo(referenceItem.linkId)
        // A linkId with no link info makes the click do nothing. Otherwise the link, its layout
        // name and the secondary position go to categoryClickHandler, whereas the B to F listeners
        // use secondaryClickHandler.
        if (link != null) {
            holder.categoryClickHandler.invoke(link, link.layoutName, secondaryPosition)
        }
    }
}
