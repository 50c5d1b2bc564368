// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the options the
// app opens the chat with.
package com.synevik.library.core.options

import com.synevik.library.core.options.theme.HCTheme

class SyneVikOptions private constructor(
    val theme: HCTheme,
    val isLoggingEnabled: Boolean,
    /** The chat opened with a pre-chat form when the server's settings ask for one. */
    val preChatEnabled: Boolean,
) {
    class Builder {
        private var theme: HCTheme = HCTheme.Builder(HCTheme.Type.DEFAULT).build()
        private var loggingEnabled = false
        private var preChat = true

        fun setTheme(theme: HCTheme) = apply { this.theme = theme }
        fun setLoggingEnabled(enabled: Boolean) = apply { loggingEnabled = enabled }
        fun setPreChatEnabled(enabled: Boolean) = apply { preChat = enabled }

        fun build() = SyneVikOptions(theme, loggingEnabled, preChat)
    }
}
