package com.app.foodmandu.util.extensions

import android.view.View

/*
 * Visibility helpers; a missing view (an absent binding) is ignored. Hiding takes the view out of
 * the layout (GONE).
 */

fun View?.show() {
    this?.visibility = View.VISIBLE
}

fun View?.hide() {
    this?.visibility = View.GONE
}

fun View?.visible() = show()

fun View?.gone() = hide()

fun View?.toVisible() = show()

fun View?.toGone() = hide()

fun View?.showView() = show()

fun View?.hideView() = hide()

/** Shows a hidden view and hides a shown one. */
fun View?.toggleVisibility() {
    val view = this ?: return
    view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
}
