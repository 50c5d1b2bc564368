package com.app.foodmandu.feature.custom

/**
 * Clicks inside one block of the home screen: its "see more" link, or the element at
 * [position] (with [secondaryPosition], the element's place within a nested row).
 */
interface OnHomeElementClickListener {
    fun onSeeMoreClicked()

    fun onItemClicked(position: Int, secondaryPosition: Int)
}
