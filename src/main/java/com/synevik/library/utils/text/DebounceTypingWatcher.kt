/*
 * Calls callback with STATE_IDLE once the text has stopped changing for 500 ms, using itself as a
 * main-looper Handler. onTextChanged removes the pending notifier and afterTextChanged records the
 * time and reposts it, so each edit restarts the wait.
 */
package com.synevik.library.utils.text

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

internal class DebounceTypingWatcher(
    private val callback: (Int) -> Unit
) : Handler(Looper.getMainLooper()), TextWatcher {

    private val debounceDelayMs = 500L

    private var lastChangeTime = 0L
    private val delayedNotifier = Runnable {
        // Re-checking the elapsed time keeps a run that was posted earlier from firing too soon; a
        // change at t=1000 allows idle only from t=1500.
        if (lastChangeTime + debounceDelayMs <= System.currentTimeMillis()) {
            callback.invoke(STATE_IDLE)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        lastChangeTime = System.currentTimeMillis()
        postDelayed(delayedNotifier, debounceDelayMs)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        removeCallbacks(delayedNotifier)
    }

    companion object {
        const val STATE_IDLE = 0
    }
}
