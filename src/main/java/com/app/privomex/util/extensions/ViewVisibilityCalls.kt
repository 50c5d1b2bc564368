package com.app.foodmandu.util.extensions

import android.view.View

/*
 * The call forms of the visibility helpers, for callers that pass the view as an argument.
 */

fun hide(view: View?) = view.hide()

fun hideView(view: View?) = view.hide()

fun showView(view: View?) = view.show()
