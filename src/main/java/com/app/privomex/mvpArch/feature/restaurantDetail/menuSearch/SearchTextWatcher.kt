/*
 * Forwards each edit of the search field to RestaurantMenuSearchActivity.searchMenu one second
 * later on the main thread. Every change posts its own callback and none is cancelled, so fast
 * typing runs one filter per keystroke.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.menuSearch

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(private val activity: RestaurantMenuSearchActivity) : TextWatcher{
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = 1000

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        handler.postDelayed({ activity.searchMenu(s) },
                delayMillis.toLong())
    }
    override fun afterTextChanged(s: Editable) {}
}
