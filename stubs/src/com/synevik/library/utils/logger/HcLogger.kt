// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the SDK's logger,
// writing to logcat when the options ask for logs and keeping the last lines for the debug menu.
package com.synevik.library.utils.logger

import android.util.Log
import com.synevik.library.repository.storage.local.settings.HcSdkOptionsProvider
import kotlinx.coroutines.CoroutineScope

class HcLogger(
    private val optionsProvider: HcSdkOptionsProvider,
    private val coroutineScope: CoroutineScope,
) {
    private val lines = ArrayDeque<String>()

    /** The last lines logged, oldest first (at most [MAX_LINES]). */
    fun lastLines(): List<String> = synchronized(lines) { lines.toList() }

    fun log(tag: String, message: String) {
        remember("$tag: $message")
        if (optionsProvider.isLoggingEnabled()) {
            Log.d("$PREFIX$tag", message)
        }
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        remember("$tag: $message${throwable?.let { " (${it.message})" } ?: ""}")
        Log.e("$PREFIX$tag", message, throwable)
    }

    private fun remember(line: String) {
        synchronized(lines) {
            lines.addLast(line)
            while (lines.size > MAX_LINES) lines.removeFirst()
        }
    }

    companion object {
        private const val PREFIX = "HC/"
        const val MAX_LINES = 200
    }
}
