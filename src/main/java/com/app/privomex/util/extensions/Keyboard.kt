package com.app.foodmandu.util.extensions

import android.app.Activity
import androidx.fragment.app.Fragment
import com.app.foodmandu.util.Util

/** Hides the soft keyboard of the fragment's activity. */
fun Fragment.hideKeyboard() {
    Util.hideKeyboard(activity)
}

/** Hides the soft keyboard of the activity. */
fun hideKeyboard(activity: Activity?) {
    Util.hideKeyboard(activity)
}
