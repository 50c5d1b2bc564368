/*
 * A TextWatcher whose only work is in afterTextChanged; the other two callbacks are required by
 * the interface and do nothing.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import android.text.Editable
import android.text.TextWatcher

/**
 * Clears the phone field's error as soon as the user edits the number again.
 */
class ProfileTextWatcher(private val fragment: UpdateProfileFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Runs for any change, including an emptied field; with no binding it does nothing.
        fragment.binding?.etPhoneNumber?.error = null
    }
}
