// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: view helpers
// called by the SDK's short names.
@file:JvmName("ViewKt")

package com.synevik.library.utils.extensions

import android.view.View

/** Fades the view out over [duration] milliseconds, then makes it gone (opaque again for its next showing). */
fun View.b(duration: Long) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }.start()
}
