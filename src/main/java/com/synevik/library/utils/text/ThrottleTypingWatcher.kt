/*
 * Reports to a Listener whether the user is typing and whether the text is non-blank. Each edit
 * cancels the pending stop check in onTextChanged. afterTextChanged then reports the start of
 * typing, repeats typing=true about every 1.5 s while edits continue, and schedules a stop check
 * one second later. The constructor reports hasText=false immediately.
 */
package com.synevik.library.utils.text

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

internal class ThrottleTypingWatcher(
    private val listener: Listener,
) : TextWatcher {

    private companion object {
        const val STOP_TYPING_DELAY = 1000L
        const val MAX_TYPING_DELAY_MS = 2000L
        /**
         * Subtracted from MAX_TYPING_DELAY_MS, giving a 1500 ms throttle window.
         */
        const val THROTTLE_OFFSET = 500
    }

    interface Listener {
        fun onTypingChanged(isTyping: Boolean)

        fun onHasTextChanged(hasText: Boolean)
    }

    init {
        // Runs during construction, so the listener receives its first call before any edit.
        listener.onHasTextChanged(false)
    }

    private var typingStarted = false
    private var lastTypingTime = 0L
    private var throttleWindowStart = 0L
    private val handler = Handler(Looper.getMainLooper())
    private val stopTypingRunnable = Runnable {
        // Stop is reported only if no edit came within the last second; a run that was posted
        // earlier does nothing while typing continues.
        if (typingStarted &&
            System.currentTimeMillis() > lastTypingTime + STOP_TYPING_DELAY
        ) {
            typingStarted = false
            listener.onTypingChanged(false)
        }
    }

    private var hasText = false

    override fun beforeTextChanged(text: CharSequence, start: Int, before: Int, after: Int) = Unit

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        handler.removeCallbacks(stopTypingRunnable)
    }

    override fun afterTextChanged(text: Editable) {
        val textLength = text.toString().length

        // An edit that leaves the text empty does not report typing start, yet the code below
        // still marks typing as started.
        if (textLength > 0 && !typingStarted) {
            listener.onTypingChanged(true)
        }

        if (!typingStarted) {
            throttleWindowStart = System.currentTimeMillis()
        }

        // With the window starting at t=0, an edit at t=1600 exceeds 1500, so typing=true is sent
        // again and the window restarts at 1600.
        if (System.currentTimeMillis() > (throttleWindowStart + MAX_TYPING_DELAY_MS - THROTTLE_OFFSET)) {
            throttleWindowStart = System.currentTimeMillis()
            listener.onTypingChanged(true)
        }

        typingStarted = true
        lastTypingTime = System.currentTimeMillis()

        handler.postDelayed(stopTypingRunnable, STOP_TYPING_DELAY)

        // Only transitions are reported, and whitespace-only text counts as having no text.
        if (text.isBlank() && hasText) {
            hasText = false
            listener.onHasTextChanged(false)
        } else if (!text.isBlank() && !hasText) {
            hasText = true
            listener.onHasTextChanged(true)
        }
    }

}
