/*
 * Sets a view's height to the screen width times a fixed ratio and leaves its width alone.
 */
package com.app.foodmandu.util

import android.content.Context
import android.view.View

/**
 * Sizes image areas from the screen width, so banners and food photos keep their proportions
 * on every screen.
 */
object ImageResizeUtils {
    /** Banners are a little under half as tall as they are wide. */
    private const val BANNER_RATIO = 0.45f

    /** Food photos in the item dialog are 60 % as tall as they are wide. */
    private const val FOOD_IMAGE_RATIO = 0.6f

    /**
     * On a 1080 px wide screen the banner gets 1080 × 0.45 = 486 px.
     */
    @JvmStatic
    fun resizeBanner(context: Context, view: View?) = setHeight(view, (DensityUtils.getScreenWidth(context) * BANNER_RATIO).toInt())

    /**
     * On a 1080 px wide screen the photo gets 1080 × 0.6 = 648 px.
     */
    @JvmStatic
    fun resizeImage(context: Context, view: View?) = setHeight(view, (DensityUtils.getScreenWidth(context) * FOOD_IMAGE_RATIO).toInt())

    private fun setHeight(view: View?, height: Int) {
        val target = view ?: return
        // A view without layout params is left unchanged.
        val params = target.layoutParams ?: return
        params.height = height
        // Assigning the params back makes the view request a new layout with the new height.
        target.layoutParams = params
    }
}
