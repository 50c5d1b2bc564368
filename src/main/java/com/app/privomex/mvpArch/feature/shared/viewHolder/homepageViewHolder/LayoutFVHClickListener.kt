/*
 * Routes clicks inside a LayoutFVH. A see-more click passes the category to the see-more handler.
 * An item click maps the item at the given position to link info and passes it to the secondary
 * handler.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import com.app.foodmandu.feature.custom.OnHomeElementClickListener
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.ReferenceItem

class LayoutFVHClickListener(
    private val items: List<Any>,
    private val holder: LayoutFVH,
    private val category: HomeCategoryItems
)  : OnHomeElementClickListener {


    override fun onSeeMoreClicked() {
        holder.seeMoreHandler.invoke(category)
    }

    override fun onItemClicked(position: Int, secondaryPosition: Int) {
        // A non-ReferenceItem entry throws ClassCastException, and an out-of-range position throws
        // IndexOutOfBoundsException.
        val referenceItem = items[position] as ReferenceItem
        val link = ReferenceItem.getLinkInfo(referenceItem.linkId)
        // When the linkId has no link info nothing is forwarded; otherwise the link, its layout
        // name and secondaryPosition go on.
        if (link != null) {
            holder.secondaryClickHandler.invoke(link, link.layoutName, secondaryPosition)
        }
    }
}
