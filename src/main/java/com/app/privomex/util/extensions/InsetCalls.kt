/*
 * Call forms of the applySystemBarInsets extension.
 */
package com.app.foodmandu.util.extensions

import android.view.View

/*
 * The call forms of the inset helpers, for callers that pass the root view as an argument.
 */

fun applySystemBarInsets(view: View) = view.applySystemBarInsets()

/**
 * Another name for the same call.
 */
fun fitSystemBars(view: View) = view.applySystemBarInsets()
