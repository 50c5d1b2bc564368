/*
 * TextWatcher that shows the ClearableEditText's clear icon while the field is focused and holds
 * text. It hides the icon once the text is emptied. The before-change and after-change callbacks
 * do nothing.
 */
package com.app.foodmandu

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import com.app.foodmandu.util.ClearableEditText

class TextWatcherAdapter constructor(
        editText: ClearableEditText, private val updateListener: ClearableEditText) : TextWatcher {

    interface TextWatcherListener {
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    @SuppressLint("NewApi")
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val editTextString = s.toString()
        // Text changed while the field is unfocused, such as text set from code, leaves the icon
        // as it was.
        if (updateListener.isFocused) {
            if (editTextString.isNotEmpty()) {
                updateListener.setClearIconVisible(true)
            } else {
                updateListener.setClearIconVisible(false)
            }
        }

    }
}
