/*
 * Wraps the input method manager for one activity. Hiding needs a window token, which hideKeyboard
 * takes from the focused view, the given view or the decor view, in that order. Showing focuses a
 * text field first. setupUI walks a view tree once and gives every view that is not a text field a
 * touch listener that hides the keyboard.
 */
package com.app.foodmandu.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Soft keyboard helpers for one activity: hiding it, showing it for a field, and hiding it when
 * the user touches anything that is not a text field.
 */
class KeyboardUtils(private val activity: Activity?) {

    /**
     * Looked up on each use; null when there is no activity.
     */
    private val inputMethodManager: InputMethodManager?
        get() = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    /** Hides the keyboard; the view only supplies a window token when the activity has no focus. */
    fun hideKeyboard(view: View?) {
        // With no token from any of the three sources, the call does nothing.
        val token = activity?.currentFocus?.windowToken ?: view?.windowToken
            ?: activity?.window?.decorView?.windowToken ?: return
        inputMethodManager?.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Alias of hideKeyboard.
     */
    fun closeKeyboard(view: View?) = hideKeyboard(view)

    /** Hides the keyboard and takes the focus off the field that had it. */
    fun resetKeyboard(view: View?) {
        // Hiding comes first, while the focused view can still supply the window token.
        hideKeyboard(view)
        activity?.currentFocus?.clearFocus()
    }

    /** Focuses the view (or the first text field inside it) and opens the keyboard for it. */
    fun showKeyboard(view: View?) {
        // Falls back to the view itself when it holds no EditText.
        val target = findEditText(view) ?: view ?: return
        target.requestFocus()
        inputMethodManager?.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Every view under root that is not a text field hides the keyboard when touched. */
    @SuppressLint("ClickableViewAccessibility")
    fun setupUI(root: View?) {
        if (root == null) return
        // Text fields get no listener, so touching one keeps the keyboard open.
        if (root !is EditText) {
            // This replaces any touch listener the view already had.
            root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) hideKeyboard(root)
                // Returning false leaves the touch unconsumed, so clicks and scrolling still work.
                false
            }
        }
        if (root is ViewGroup) {
            // Only views present now are covered; children added later get no listener.
            for (i in 0 until root.childCount) {
                setupUI(root.getChildAt(i))
            }
        }
    }

    /**
     * Alias of setupUI.
     */
    fun hideKeyboardOnTouch(root: View?) = setupUI(root)

    fun hideKeyboardOnOutsideTouch(root: View?) = setupUI(root)

    /**
     * Searches depth-first in child order and returns the first EditText found.
     */
    private fun findEditText(view: View?): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val found = findEditText(view.getChildAt(i))
                if (found != null) return found
            }
        }
        return null
    }
}
