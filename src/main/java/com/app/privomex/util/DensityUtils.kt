/*
 * Reads width and density from display metrics. The dp conversions round down to whole pixels.
 */
package com.app.foodmandu.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * Screen size and dp conversions. The conversions without a context use the system's display
 * metrics, which match the app's on a phone.
 */
object DensityUtils {
    @JvmStatic
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Both aliases return getScreenWidth's value.
     */
    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun screenWidthPx(context: Context): Int = getScreenWidth(context)

    /** Pixels for a length in dp. */
    @JvmStatic
    fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

    /** Pixels for a length in dp (the name the dialogs use). */
    @JvmStatic
    fun toDp(dp: Int): Int = dpToPx(dp)
}
