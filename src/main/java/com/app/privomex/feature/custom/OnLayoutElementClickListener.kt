package com.app.foodmandu.feature.custom

/**
 * A tapped element of a home block's list: the element's layout item and the link it leads to.
 */
fun interface OnLayoutElementClickListener {
    fun onElementClick(layoutItemId: Int, linkId: Long?)
}
