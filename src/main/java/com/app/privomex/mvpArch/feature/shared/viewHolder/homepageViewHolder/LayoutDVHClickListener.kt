/*
 * Routes item clicks inside a LayoutDVH, through the item's link info, to the holder's secondary
 * handler. onSeeMoreClicked has no body, so see-more clicks are ignored.
 */
package com.app.foodmandu.mvpArch.feature.shared.viewHolder.homepageViewHolder

import com.app.foodmandu.feature.custom.OnHomeElementClickListener
import com.app.foodmandu.model.ReferenceItem

class LayoutDVHClickListener(
    private val items: List<Any>,
    private val holder: LayoutDVH,
) : OnHomeElementClickListener {


    override fun onSeeMoreClicked() {
    }

    override fun onItemClicked(position: Int, secondaryPosition: Int) {
        // The entry must be a ReferenceItem within range, or the cast or index throws. A null link
        // for its linkId drops the click.
        val referenceItem = items[position] as ReferenceItem
        val link = ReferenceItem.getLinkInfo(referenceItem.linkId)
        if (link != null) {
            holder.secondaryClickHandler.invoke(link, link.layoutName, secondaryPosition)
        }
    }
}
