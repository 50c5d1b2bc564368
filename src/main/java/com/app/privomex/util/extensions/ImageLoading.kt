/*
 * Extension helpers that fill a nullable ImageView; a null view does nothing.
 */
package com.app.foodmandu.util.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at the URL into the view; an empty URL clears it. */
fun ImageView?.loadImage(url: String?) {
    val view = this ?: return
    if (url.isNullOrEmpty()) {
        // Clearing the view keeps a recycled view from showing an earlier image.
        view.setImageDrawable(null)
        return
    }
    // Glide.with(view) ties the request to the view's lifecycle.
    Glide.with(view).load(url).into(view)
}

/** Shows a drawable resource in the view. */
fun ImageView?.loadImage(resId: Int) {
    this?.setImageResource(resId)
}
