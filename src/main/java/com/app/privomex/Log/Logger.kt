/*
 * Despite its name, it writes no log: the message is shown as a toast through Util.showToast.
 */
package com.app.foodmandu.Log

import android.content.Context
import com.app.foodmandu.util.Util

/**
 * Short notices to the user from screens that have no view of their own to show them in.
 */
object Logger {
    @JvmStatic
    fun showMessage(context: Context?, message: String?) {
        Util.showToast(context, message)
    }
}
