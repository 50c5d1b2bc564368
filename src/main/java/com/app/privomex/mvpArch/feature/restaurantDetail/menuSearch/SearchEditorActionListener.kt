/*
 * When the search or done key is pressed on the menu search field, runs the activity's search on
 * the field's current text and then hides the keyboard.
 */
package com.app.foodmandu.mvpArch.feature.restaurantDetail.menuSearch

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * The keyboard's search key filters the menu at once (without the typing delay) and closes the
 * keyboard.
 */
class SearchEditorActionListener(private val activity: RestaurantMenuSearchActivity) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Any other action returns false, so the field's default handling still runs; for example,
        // a next key moves focus as usual.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false
        activity.searchMenu(view.text)
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        keyboard?.hideSoftInputFromWindow(view.windowToken, 0)
        // Returning true marks the action as handled, so the system does not also act on it.
        return true
    }
}
