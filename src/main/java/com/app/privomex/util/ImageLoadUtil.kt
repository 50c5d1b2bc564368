/*
 * Wraps one Glide request that uses the same drawable as placeholder and as error image.
 */
package com.app.foodmandu.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a remote image into a view, with a drawable shown while it loads and when it fails.
 */
object ImageLoadUtil {
    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView?, placeholder: Int) {
        val view = imageView ?: return
        // A null or empty URL shows the placeholder directly and starts no request.
        if (url.isNullOrEmpty()) {
            view.setImageResource(placeholder)
            return
        }
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }
}
