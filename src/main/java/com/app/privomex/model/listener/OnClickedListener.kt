/*
 * Click callback with a nullable context, so implementers check it before use.
 */
package com.app.foodmandu.model.listener

import android.content.Context

/**
 * A click that needs the context it happened in.
 */
interface OnClickedListener {
    fun onClicked(context: Context?)
}
