/*
 * Routes item clicks inside a LayoutCVH to the holder's secondary handler by way of the item's
 * link info. onSeeMoreClicked has no body, so a see-more click has no effect here.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import com.app.foodmandu.feature.custom.OnHomeElementClickListener
import com.app.foodmandu.model.ReferenceItem

class LayoutCVHClickListener(
    private val items: List<Any>,
    private val holder: LayoutCVH,
): OnHomeElementClickListener {


    override fun onSeeMoreClicked() {
    }

    override fun onItemClicked(position: Int, secondaryPosition: Int) {
        // The item must be a ReferenceItem within range, or the cast or index throws. A linkId
        // without link info means the click is dropped.
        val referenceItem = items[position] as ReferenceItem
        val link = ReferenceItem.getLinkInfo(referenceItem.linkId)
        if (link != null) {
            holder.secondaryClickHandler.invoke(link, link.layoutName, secondaryPosition)
        }
    }
}
