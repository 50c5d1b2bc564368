/*
 * Plain-function forms of the Clicks.kt extensions. The first form is not throttled; the other two
 * are.
 */
package com.app.foodmandu.util.extensions

import android.view.View
import com.app.foodmandu.model.listener.OnClickListener

/*
 * The call forms of the click helpers, for callers that pass the view as an argument.
 */

fun setClickListener(view: View?, listener: OnClickListener) = view.setClickListener(listener)

fun setOnSafeClickListener(view: View?, listener: OnClickListener) = view.setOnSafeClickListener(listener)

/**
 * Same throttled call as setOnSafeClickListener.
 */
fun setSafeClickListener(view: View?, listener: OnClickListener) = view.setOnSafeClickListener(listener)
