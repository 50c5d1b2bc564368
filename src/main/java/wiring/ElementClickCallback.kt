/*
 * Single-method interface, so a Kotlin lambda can serve as this click handler; the link may be
 * null.
 */
package wiring

import com.app.foodmandu.model.Link

/**
 * Click on an element of a home block (a banner, a vendor, a category): its link, the block's
 * layout name and the element's position in the block.
 */
fun interface ElementClickCallback {
    fun invoke(link: Link?, layoutName: String?, position: Int)
}
